/*
 * Checked exception that carries an IabResult; every constructor funnels into the (IabResult,
 * Exception) one, which uses the result's message as the exception message and keeps the result
 * for getResult.
 */
package com.ixsatix.olsdk.util.iab;

public class IabException extends Exception {  
    private static final long serialVersionUID = 1L;
	IabResult mResult;  
  
    public IabException(IabResult r) {  
        this(r, null);  
    }  
    public IabException(int response, String message) {  
        this(new IabResult(response, message));  
    }  
    public IabException(IabResult r, Exception cause) {  
        super(r.getMessage(), cause);  
        mResult = r;  
    }  
    public IabException(int response, String message, Exception cause) {  
        this(new IabResult(response, message), cause);  
    }  

    public IabResult getResult() {  
        return mResult;  
    }  
}
