package com.zenvovio.retailplus.net;

import Decoder.BASE64Decoder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 通用,统一的回调处理器
 * <p>包括获取公钥.通用的错误判断处理等
 */
public class CommonAsyncResponseHandler extends AsyncHttpResponseHandler {
	
	/** 回调接口,判断返回的 Code ,提取数据*/
	private CallBack mCallback;
	
	/** 接口名 */
	private String mStrApiName;
	
	/** HandlerMessage */
	private Handler mHandler;

	/**
	 * CommonAsyncResponseHandler
	 * @param callback 回调接口
	 * @param apiname 接口名
	 */
	public CommonAsyncResponseHandler(CallBack callback, String apiname) {
		this.mCallback = callback;
		this.mStrApiName = apiname;
	}
	
	/**
	 * CommonAsyncResponseHandler
	 * @param callback Handler
	 * @param apiname 接口名
	 */
	public CommonAsyncResponseHandler(Handler callback, String apiname) {
		this.mHandler = callback;
		this.mStrApiName = apiname;
	}

	/**
	 * There are two checks. The outer envelope Code must be 0. Then the inner JSON from Value must
	 * pass ConstantNet.checkCode.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		//初步判断回调
		if (mHandler == null&&mCallback==null) return;
		//返回的 Json 数据
		String strJson = new String(responseBody);
		
		//分析判断返回的 Json 内的 Code
		Map<String, Object> map = getObject(strJson);
		if(map == null || map.get("Code") == null) {
			if (mCallback != null) mCallback.faild(8, "");
			return;
		}
		
		// Gson reads untyped JSON numbers into a Map as Double, hence the cast and intValue().
		Double codeD = (Double) map.get("Code");
		// A non-zero outer Code clears the stored session before reporting the error.
		if (codeD.intValue() != 0) {
			//非业务或其他问题
			CustomerAsyncHttpClient.getInstance().setmStrSession(null);// 清空 session
			//提取错误 Json 数据
			String desc = (String) map.get("Desc");
			if (mCallback != null) mCallback.faild(codeD.intValue(), desc);
			return;
		}
		
		String oldJson = getOldJson(strJson);
		// 8 is reported when Value is missing or is the literal text "null".
		if(oldJson == null || oldJson.equals("null")) {
			if (mCallback != null) mCallback.faild(8, "");
			return;
		}
		
		//判断返回的错误 Code
		map = getObject(oldJson);
		if (map == null) {
			if (mCallback != null) mCallback.faild(8, "");
			return;
		}
		
		Double code = (Double) map.get("Code");
		if (!ConstantNet.checkCode(code.intValue())) {
			//业务反馈错误信息
			String desc = (String) map.get("Desc");
			if (mCallback != null) mCallback.faild(code.intValue(), desc);
			return;
		}
				
		// Handler-built instances only forward GetPublicKey and GetEncryptKey results. For any
		// other API name, nothing is delivered.
		if(mStrApiName != null && mHandler != null) {
			//获取 key 的数据,经 Handler 发出;其他接口不处理
			if (mStrApiName.equals("GetPublicKey")
					|| mStrApiName.equals("GetEncryptKey")) {
				Message mes = mHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("json", oldJson);
				mes.setData(bundle);
				mHandler.sendMessage(mes);
			}
			return;
		}
		
		mCallback.success(oldJson);
	}
	
	/**
	 * 根据传入的Json 截取 Value 字段,解析返回需要处理的 Json
	 * <p>
	 * 加密的数据在此解密,并提取需要使用的数据
	 * @param Json 需要处理的数据
	 * @return 处理完毕的 Json
	 */
	private String getOldJson(String Json) {
		// Not null here: this JSON already parsed once in onSuccess.
		Map<String, Object> map = getObject(Json);
		String result = (String) map.get("Value");
		
		//获取 key 的接口直接返回
		if (mStrApiName != null) {
			// GetPublicKey gets the whole envelope, and GetEncryptKey gets Value as is; neither is
			// decrypted.
			if (mStrApiName.equals("GetPublicKey")) {
				return Json;
			}
			if (mStrApiName.equals("GetEncryptKey")) {
				return result;
			}
		}
	
			//判断该返回是否加密
			if(map.get("IsEncrypt") != null && ((Number)map.get("IsEncrypt")).intValue() == 1) {
				//使用 AES 解密 value
				try {
					// Order matters: Base64-decode, AES-decrypt with the private key's bytes, then
					// gunzip. If any step throws, the still-encoded Value is returned.
					result = GZipUtil.unCompress(AESTool.decrypt(
							CustomerAsyncHttpClient.getInstance().getmStrPrivateKey().getBytes(),
							(new BASE64Decoder()).decodeBuffer(result)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		return result;
	}
	
	/**
	 * 将一个 Json 数据转换为一个 Object ,本函数用于分析解密后的数据
	 * @param Json 需要处理的数据
	 * @return 处理完毕的 Object,该 Object 一般用于解析具体的某条 Json 的值. 如 map.get("IsEncrypt")
	 */
	private Map<String, Object> getObject(String Json) {
		try {
			Gson gson = new Gson();
			// Returns null on malformed JSON, which onSuccess reports as code 8.
			return gson.fromJson(Json, Map.class);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// Network or HTTP failures reach only a CallBack, as code 6. Handler-built instances get
		// nothing.
		if (mCallback == null) return;
		//网络连接报错,或者服务器报错
		mCallback.faild(6, "");
	}
	
}
