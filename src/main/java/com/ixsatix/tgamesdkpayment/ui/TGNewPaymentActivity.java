/*
 * Shows a bottom payment sheet built from a JSON string passed in the launching intent, then hands
 * off to TGAppPaymentActivity once the player picks a way to pay. onCreate binds the views, wires
 * the close button, and parses the intent data, which sizes the sheet, sets popHeight and fills
 * the PaymentAdapter grid. Only then does it animate the sheet up, so the animation reads the
 * final popHeight. The isPopOk flag is shared by the open animation, the close button and the back
 * key: it turns true when the sheet finishes sliding in and is cleared as soon as a close starts,
 * so a close runs at most once. Choosing the balance button or a grid entry stores the pay type in
 * the SDK payload and starts the submit screen.
 */
package com.ixsatix.tgamesdkpayment.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.dataobjects.dataobjects.TGPaymentType;
import com.ixsatix.olsdk.util.TGUtil;
import com.ixsatix.tgamesdkpayment.R;
import com.ixsatix.tgamesdkpayment.appact.TGAppPaymentActivity;
import com.ixsatix.tgamesdkpayment.ui.adapter.PaymentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新UI
 */
public class TGNewPaymentActivity extends Activity {
    /**
     * Intent extra key under which the launcher passes the JSON string that initData reads.
     */
    public static final String OBJECTSTRINGKEY = "object_key";
    private LinearLayout container_layout;
    private TGNewPaymentActivity activity = this;
    private RelativeLayout tittle_layout;
    private ImageView colse_image;

    private LinearLayout bill_layout;

    private TextView bill_content_text;
    private TextView bill_money_text;
    private TextView buy_content;

    private TextView balance_text1;
    private TextView balance_text2;

    private RelativeLayout payment_layout;
    private RecyclerView payment_list;

    private RelativeLayout recharge;
    private RelativeLayout recharge_bg;
    private TextView submit_tv;

    private PaymentAdapter payMentAdapter;
    private Context context = this;
    private TextView tiitle_text;
    /**
     * Distance in pixels the sheet slides. It is set by setBalanceVisiable and setHAndW, and used
     * both as the hidden bottom margin and as the slide offset.
     */
    private int popHeight = 0;
    /**
     * True only while the sheet is fully shown; it guards both close paths.
     */
    private boolean isPopOk =false;

    private RelativeLayout balance_container1;
    private RelativeLayout balance_container2;
    private View balance_container_line1;
    private View balance_container_line2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tg_newpayment);
        initView();
        initEvent();
        initData();
        // Runs last because it reads popHeight, which initData sets through setBalanceVisiable and
        // setHAndW.
        initAnimate();


    }

    /**
     * Hides the sheet below the screen with a negative bottom margin of popHeight, then slides it
     * up by the same amount over one second. isPopOk turns true only when the slide ends, so a
     * close tap during the opening is ignored.
     */
    private void initAnimate() {
        //设置底部
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container_layout.getLayoutParams();
        lp.bottomMargin = -popHeight;
        AnimatorSet set = new AnimatorSet();
        Animator tan2 = ObjectAnimator.ofFloat(container_layout, "translationY", (float) -popHeight).setDuration(1000);
        set.play(tan2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isPopOk=true;
            }
        });
        set.start();
    }

    private void initView() {
        container_layout = (LinearLayout) findViewById(R.id.container_layout);
        tittle_layout = (RelativeLayout) findViewById(R.id.tittle_layout);
        colse_image = (ImageView) findViewById(R.id.colse_image);
        tittle_layout = (RelativeLayout) findViewById(R.id.tittle_layout);
        bill_layout = (LinearLayout) findViewById(R.id.bill_layout);
        bill_content_text = (TextView) findViewById(R.id.bill_content_text);
        bill_money_text = (TextView) findViewById(R.id.bill_money_text);
        buy_content = (TextView) findViewById(R.id.buy_content);
        balance_text1 = (TextView) findViewById(R.id.balance_text1);
        balance_text2 = (TextView) findViewById(R.id.balance_text2);
        payment_layout = (RelativeLayout) findViewById(R.id.payment_layout);
        payment_list = (RecyclerView) findViewById(R.id.payment_list);
        recharge = (RelativeLayout) findViewById(R.id.recharge);
        recharge_bg = (RelativeLayout) findViewById(R.id.recharge_bg);
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        balance_container1 = (RelativeLayout) findViewById(R.id.balance_container1);
        balance_container2 = (RelativeLayout) findViewById(R.id.balance_container2);
        balance_container_line1 = findViewById(R.id.balance_container_line1);
        balance_container_line2 = findViewById(R.id.balance_container_line2);
    }

    /**
     * Sizes the payment grid for five columns. Each cell is a fifth of the screen width less 30dp,
     * and the grid gets one row for up to five entries and two rows otherwise, plus 40dp. Example:
     * a 1080px screen at density 3 gives cells of (1080 - 90) / 5 = 198px, so three entries make
     * the grid 198 + 120 = 318px and popHeight 318 + 384 = 702px. Counts above ten still get two
     * rows.
     */
    private void setHAndW(int length) {
        int hight = TGUtil.getScreenHeight(this);
        int w5 = TGUtil.getDpValue(this, 30);
        int h2 = TGUtil.getDpValue(this, 100);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) payment_layout.getLayoutParams();
        int needsize = (int) ((TGUtil.getScreenWidth(context) - TGUtil.getDpValue(context, 30)) / 5);
        int extraH = TGUtil.getDpValue(context, 40);
        if (length <= 5) {
            lp.height = needsize + extraH;
        } else {
            lp.height = needsize * 2 + extraH;
        }

        popHeight = lp.height + TGUtil.getDpValue(this, 128);
        // The grid manager is set here, before the adapter is attached, so
        // PaymentAdapter.onAttachedToRecyclerView finds it and can make the header span all five
        // columns.
        payment_list.setLayoutManager(new GridLayoutManager(context, 5));
    }


    /**
     * The close button is ignored until the open slide has ended. It slides the sheet back down by
     * popHeight, finishes, and only then reports the cancel to the SDK payment result callback if
     * one is registered.
     */
    private void initEvent() {
        colse_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPopOk) {
                    // Cleared before animating so that repeated taps cannot start a second close.
                    isPopOk = false;
                    AnimatorSet set = new AnimatorSet();
                    Animator tan2 = ObjectAnimator.ofFloat(container_layout, "translationY", (float) popHeight).setDuration(1000);
                    set.play(tan2);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            finish();
                            if (TGSDK.getInstance() != null && TGSDK.getInstance().getTGPaymentResult() != null) {
                                TGSDK.getInstance().getTGPaymentResult().paymentCancle();
                            }
                        }
                    });
                    set.start();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isPopOk) {
                isPopOk = false;
                if (TGSDK.getInstance() != null && TGSDK.getInstance().getTGPaymentResult() != null) {
                    TGSDK.getInstance().getTGPaymentResult().paymentCancle();

                }
                AnimatorSet set = new AnimatorSet();
                Animator tan2 = ObjectAnimator.ofFloat(container_layout, "translationY", (float) popHeight).setDuration(1000);
                set.play(tan2);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finish();
                    }
                });
                set.start();
            }
        }
        return true;
    }

    /**
     * Parses the intent JSON. The nested form object supplies the product text, count and deal
     * price; top-level fields supply the currency, balance, credit name and platform-coin switch;
     * paymentList fills the grid. A missing extra leaves the sheet unfilled with popHeight 0. A
     * JSONException stops parsing where it occurred, so later fields stay unset, while a
     * non-numeric price or balance throws NumberFormatException, which is not caught here.
     */
    private void initData() {
        String objectdata = getIntent().getStringExtra(OBJECTSTRINGKEY);
        if (objectdata != null) {
            try {
                JSONObject object = new JSONObject(objectdata);
                if (object.has("form")) {
                    JSONObject form = object.getJSONObject("form");
                    // Stays 0 unless both productDesc and productNum are present; with 0, the
                    // required amount in the balance check below is 0.
                    int amount = 0;
                    if (form.has("productDesc")) {
                        String productDesc = form.getString("productDesc");
                        if (form.has("productNum")) {
                            amount = form.getInt("productNum");
                            buy_content.setText(productDesc + " × " + amount);
                        }
                    }
                    double dealPrice = 0;
                    double balance = 0;
                    double creditPrice = 0;
                    if (form.has("dealPrice")) {
                        String dealPriceString = form.getString("dealPrice");
                        dealPrice = Double.parseDouble(dealPriceString);
                        if (object.has("currency")) {
                            String currency = object.getString("currency");
                            bill_money_text.setText(dealPriceString + " " + currency);
                        }
                    }
                    if (object.has("balance")) {
                        String balanceString = object.getString("balance");
                        balance = Double.parseDouble(balanceString);
                        if (object.has("creditName")) {
                            String creditName = object.getString("creditName");
                            balance_text1.setText(balanceString + " " + creditName);
                        }
                    }
                    if (object.has("usePlatformCoin")) {
                        //判断平台币大于
                        int useplatformcoin = object.getInt("usePlatformCoin");
                        // Only the value 1 shows the balance rows and decides whether paying from
                        // the balance is allowed. setBalanceVisiable sets popHeight to 72dp, which
                        // setHAndW later replaces when a paymentList is present.
                        if (useplatformcoin == 1) {
                            setBalanceVisiable();
                            if (object.has("exchangeDes")) {
                                String exchangeDes = object.getString("exchangeDes");
                                balance_text2.setText(exchangeDes);
                            }else{
                                balance_text2.setVisibility(View.GONE);
                            }
                            // The balance is converted using the top-level dealPrice as multiplier
                            // and creditPrice as divisor, then compared with the form price times
                            // the count. Example: balance 500, top-level dealPrice 1 and
                            // creditPrice 10 give 50, which covers form dealPrice 6 × 5 = 30. A
                            // creditPrice of 0 yields infinity or NaN from the division rather
                            // than an exception.
                            if (object.has("creditPrice") && object.has("dealPrice")) {
                                String creditPriceString = object.getString("creditPrice");
                                String currency = object.getString("dealPrice");
                                creditPrice = Double.parseDouble(creditPriceString);
                                Double currencyd = Double.parseDouble(currency);
                                if ((balance * currencyd / creditPrice) >= (dealPrice * amount)) {
                                    recharge.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            toSubmitPayment(200);
                                        }
                                    });
                                } else {
                                    // When the balance is too low, the button is restyled and
                                    // given a listener that does nothing, so taps are swallowed.
                                    recharge_bg.setBackgroundResource(R.drawable.tg_btn_unorange);
                                    submit_tv.setTextColor(getResources().getColor(R.color.white));
                                    recharge.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                                }
                            }

                        }
                    }
                }
                // Each entry becomes a TGPaymentType. The grid is sized first, then the adapter is
                // created with the header enabled before setAdapter, so its span setup sees the
                // header flag.
                if(object.has("paymentList")){
                    JSONArray array = object.getJSONArray("paymentList");
                    List<TGPaymentType> lists = null;

                    if(array!=null){
                        lists = new ArrayList<TGPaymentType>();
                        for(int i=0;i<array.length();i++){
                            JSONObject payobject = array.getJSONObject(i);
                            TGPaymentType type = new TGPaymentType();
                            type.fromObject(payobject);
                            lists.add(type);
                        }

                        setHAndW(array.length());
                        payMentAdapter = new PaymentAdapter(this,lists,null);
                        payMentAdapter.setNeedHeader(true);
                        payMentAdapter.setOnImageClickListener(new PaymentAdapter.OnImageClickListener() {
                            @Override
                            public void onClicked(int type,RelativeLayout layout) {
                                // The tapped cell is made unclickable so a second tap cannot
                                // submit again before this activity finishes.
                                layout.setClickable(false);
                                toSubmitPayment(type);
                            }
                        });
                        payment_list.setAdapter(payMentAdapter);
                        payMentAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes the chosen pay type into the SDK's shared payload under autoSubmitPayType, then opens
     * TGAppPaymentActivity with isSubmit set and closes this sheet. The balance button passes 200,
     * and grid cells pass their own pay type. If the put throws, the next activity still starts.
     */
    private void toSubmitPayment(int type) {
        JSONObject payLoad = TGSDK.getInstance().getPayLoad();
        try {
            payLoad.put("autoSubmitPayType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, TGAppPaymentActivity.class);
        intent.putExtra("isSubmit", true);
        activity.startActivity(intent);
        activity.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    /**
     * Shows both balance rows and their dividers, and fixes popHeight to 72dp.
     */
    private void setBalanceVisiable() {
        balance_container1.setVisibility(View.VISIBLE);
        balance_container2.setVisibility(View.VISIBLE);
        balance_container_line1.setVisibility(View.VISIBLE);
        balance_container_line2.setVisibility(View.VISIBLE);
        popHeight = TGUtil.getDpValue(this, 72);
    }
}
