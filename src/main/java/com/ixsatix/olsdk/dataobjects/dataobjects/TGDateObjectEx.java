/*
 * DataObject subclass whose JSON form holds only the "id" key: fromJSONObject reads it through
 * TGStringUtil into setId, and toJSONObject writes getId back under the same key.
 */
package com.ixsatix.olsdk.dataobjects.dataobjects;

import com.bradavia.dataobjects.DataObject;
import com.ixsatix.olsdk.util.TGStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TGDateObjectEx extends DataObject {

  
  public TGDateObjectEx() {
    super();
  }

  @Override
  public void fromJSONObject(JSONObject jsonObj) {
    // Only "id" is read, so any other keys in jsonObj are ignored and a round trip through this
    // class keeps only the id.
    super.setId(TGStringUtil.getStrFromJsonObjByKey("id", jsonObj));

  }

  @Override
  public JSONObject toJSONObject() throws JSONException {
    JSONObject jsonObj = new JSONObject();
    jsonObj.put("id", super.getId());
    
    return jsonObj;
  }

  public static void main(String[] args) {
  
  }

  

}
