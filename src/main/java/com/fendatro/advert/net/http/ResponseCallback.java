/*
 * Base class for file-download callbacks: onAfter(ResponseWrapper) forwards to the abstract
 * onNext, and the BaseData variant of onNext is left empty.
 */
package com.fendatro.advert.net.http;

import com.fendatro.advert.Okhttp.FileCallBack;
import com.fendatro.sdk.model.BaseData;

public abstract class ResponseCallback extends Callback{

	public ResponseCallback() {
		super(null);
	}
 
	public void onAfter(FileCallBack.ResponseWrapper wrapper) {
		onNext(wrapper);
	}
 
	protected abstract void onNext(FileCallBack.ResponseWrapper t);

 
	@Override
	protected void onNext(BaseData t) {
		
	}
  
	 
	
}
