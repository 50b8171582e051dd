/*
 * Runs one HttpRequest through OkHttpManger in one of three ways and hands the outcome to a
 * Callback. execute posts asynchronously and calls back from a StringCallBack. executeFile
 * downloads through a FileCallBack and reports a ResponseWrapper. executeSync waits for
 * postSynBackString and calls back before it returns, decrypting the body when the request's
 * encryptBus says so. The async and file paths read the callback field when the result arrives,
 * while the sync path uses only the callback passed to it; every path logs the url and parameters.
 */
package com.fendatro.advert.net.http;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.fendatro.advert.Okhttp.FileCallBack;
import com.fendatro.advert.Okhttp.OkHttpManger;
import com.fendatro.advert.Okhttp.StringCallBack;
import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.util.AES;
import com.fendatro.advert.common.util.Base64Util;
import com.fendatro.sdk.log.Log;

public class RequestCall implements DialogInterface.OnCancelListener {
        
        /**
         * Source of the url, connect type and request id that each path below sends or reports.
         */
        private HttpRequest httpRequest;
        /**
         * Passed only to the asynchronous post; the file and sync calls take no method argument.
         */
        private int method;
        /**
         * Set by execute(Callback) and executeFile. execute() leaves it as it is, so a callback
         * from an earlier call still receives the result; with none set, the result is only
         * logged.
         */
        private Callback<?> callback;

        private long readTimeOut;
        private long writeTimeOut;
        private long connTimeOut;

        public RequestCall(HttpRequest httpRequest, int method) {
            this.httpRequest = httpRequest;
            this.method = method;
        }

        public void execute(Callback callback) {
            this.callback = callback;
            doGetData();
        }
        public void executeFile(Callback callback) {
            this.callback = callback;
            doGetFile();
        }
        
        public void execute() {
            doGetData();
        }

        /**
         * Uses "sdkhost" as the log tag, the same tag the no-argument executeSync uses.
         */
        public void executeSync(final Callback<?> callback) {
            this.doGetDataSync(callback, "sdkhost");
        }

        public void executeSync(final Callback<?> callback, String identification) {
            this.doGetDataSync(callback, identification);
        }

        public void executeSync() {
            this.doGetDataSync(null, "sdkhost");
        }

        public void executeSync(String identification) {
            this.doGetDataSync(null, identification);
        }



        public void doGetData(){
            //异步请求
            Log.e("Async request-----url: " + httpRequest.url +  "\nparams: " +  httpRequest.mParameters );
            OkHttpManger.getInstance().postAsynBackString(httpRequest.url, method, httpRequest.connectType, httpRequest.mParameters, new StringCallBack() {
                @Override
                public void onResponse(String result) {
                    Log.e("Async onResponse,url : " + httpRequest.url +      " \n parameters : " + httpRequest.mParameters +  "\nresult : " +  result + "\n");
                    if (callback != null) {
                         callback.onAfter(result, httpRequest.url,httpRequest);
                    }
                }

                @Override
                public void onFail(int code, Exception e) {
                    Log.e("Async onFail(),url : " + httpRequest.url + " \n parameters : " + httpRequest.mParameters +  "\nerrorMessage :" + e.getMessage() + "\n");
                    if (callback != null) {
                        // The failure code is turned into text by CodeAssistor; if that text is
                        // empty, the exception's own message is reported instead.
                        String msg = CodeAssistor.build().transfer(ContextHolder.getContext(), code);
                        msg = (TextUtils.isEmpty(msg) ? e.getMessage() : msg);
                        callback.onFailure(code, msg, httpRequest.requestId);
                    }
                }
            });
        }
         
     
        public void doGetFile(){
            //异步请求
            Log.e("Async doGetFile-----url: " + httpRequest.url +  "\nparams: " +  httpRequest.mParameters );
            // The success path casts the callback to ResponseCallback, so executeFile must be
            // given one. The FileCallBack is built from the url and the request's hashCode.
            OkHttpManger.getInstance().postSynBackResponse(httpRequest.url, httpRequest.connectType,new FileCallBack(httpRequest.url,httpRequest.hashCode) {
				 
				@Override
				public void onSaveSuccess(ResponseWrapper wrapper) {
					((ResponseCallback)callback).onAfter(wrapper);
				}
				
				@Override
				public void onFail(int code, Exception e) {
					callback.onError(code, e.getMessage(), httpRequest.requestId);
				}
            });
        }
         
         
        

         /**
          * Calls back on the calling thread, once postSynBackString has returned its result.
          */
         public void doGetDataSync(final Callback<?> callback, String identification) {
        	 //同步请求
             Log.e(identification, "sync request-----url: " +  httpRequest.url +  "\nparams: " +  httpRequest.mParameters  );
             OkHttpManger.ResponseSyanc responseSyanc = OkHttpManger.getInstance().postSynBackString(httpRequest.url, httpRequest.connectType,  httpRequest.mParameters );
            
             Log.e(identification, "sync response-----url : " + httpRequest.url + " \n parameters : " + httpRequest.mParameters  + "\n");
             Log.e(identification, "result : " + responseSyanc.getMsg() + "\n");
             
             if (callback != null) {
              	// Only HTTP 200 counts as success. Any other code goes to onFailure with the raw
              	// message, without the CodeAssistor text used on the async path.
              	if(responseSyanc.getCode() == 200){
                    	// An encrypted response is decrypted by ASEUtil and delivered through the
                    	// one-argument onAfter; otherwise the body goes out together with the url
                    	// and the request.
                    	if(httpRequest.encryptBus != null && httpRequest.encryptBus.isSuccess()) {
                        	String rawContent = ASEUtil.deEncrypt(responseSyanc.getMsg() );
                        	callback.onAfter(rawContent);
                        } else {
                            callback.onAfter(responseSyanc.getMsg(),httpRequest.url,httpRequest);
                        }
                	
                }else{
                	callback.onFailure(responseSyanc.getCode(), responseSyanc.getMsg(), httpRequest.requestId);
                }
             }

         }
         
 
 
        /**
         * Base64-decodes the content, then AES-decrypts it with HttpConstant.key and the IV from
         * encryptBus, both taken as UTF-8 bytes. If any step throws, or the plaintext comes out
         * empty, the input is returned unchanged.
         */
        private String AesDeCrypt(String content, HttpRequest httpRequest) {
 
            String conent = null;
            try {
                AES.initialize();
                AES aes = new AES();
                byte[] rawContent = aes.decrypt(Base64Util.decode(content),HttpConstant.key.getBytes("UTF-8"), httpRequest.encryptBus.getIv().getBytes("UTF-8"));
                conent = new String(rawContent, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(conent)) {
                return conent;
            }
            return content;
        }
 

        public long getReadTimeOut() {
            return readTimeOut;
        }

        public void setReadTimeOut(long readTimeOut) {
            this.readTimeOut = readTimeOut;
        }

        public long getWriteTimeOut() {
            return writeTimeOut;
        }

        public void setWriteTimeOut(long writeTimeOut) {
            this.writeTimeOut = writeTimeOut;
        }

        public long getConnTimeOut() {
            return connTimeOut;
        }

        public void setConnTimeOut(long connTimeOut) {
            this.connTimeOut = connTimeOut;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }


    }
