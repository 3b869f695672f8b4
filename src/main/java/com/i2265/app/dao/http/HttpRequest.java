/*
 * Base class for the request layer: subclasses build a URL with ConcatParams or pass one directly,
 * then call a protected helper, which sends it through the shared HttpManager and turns the reply
 * into a result for an OnHttpRequest callback. Except in doGetBoolen, replies are JSON objects
 * whose data and msg fields are Base64 text, and a state of 1 means success while any other state
 * goes to onFailed with the decoded msg. A MapCondition or StringCondition from the subclass
 * converts the decoded data; a null return reports nullError and a thrown exception reports
 * parseError with crashMsg.
 */
package com.i2265.app.dao.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.i2265.app.apps.AppUtils;
import com.i2265.app.dao.constant.Constant;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public abstract class HttpRequest {
	/**
	 * ConcatParams:用于构建URl的构建类
	 * 
	 * 以baseUrl为前缀，将键值对参数以 ?key1=value1&key2=value2 的形式拼接到URL后，
	 * 参数值使用UTF-8进行URLEncoder转码
	 */
	public static class ConcatParams {
		/**
		 * Prefix for getUrl; set by the no-argument constructor, or by the type constructor only
		 * when type is non-blank.
		 */
		private String baseUrl;
		private List<Params> params = new ArrayList<Params>();

		public ConcatParams() {
			baseUrl = Constant.BaseUrl;
		}

		/**
		 * ConcatParams(String type)以type作为路径拼接baseUrl
		 * 
		 * @param type
		 */
		public ConcatParams(String type) {
			if (type != null && !type.trim().equals("")) {
				// For type "get_pin_lun" this yields Constant.BaseUrl + "get_pin_lun/", so the
				// type becomes one path segment ending in a slash.
				baseUrl = Constant.BaseUrl + type + "/";
			}
		}

		/**
		 * concat:接收键值对，构建url参数，键或值为空时忽略
		 * 
		 * @param key
		 * @param value
		 * @return
		 */
		public ConcatParams concat(String key, String value) {
			// A call such as concat("page", "") or concat(null, "1") adds nothing; returning this
			// lets calls be chained before getUrl.
			if (value != null && !"".equals(value) && key != null
					&& !"".equals(key)) {
				params.add(new Params(key, value));
			}
			return this;
		}

		/**
		 * Joins the pairs in the order concat added them, the first with ? and the rest with &.
		 * Only values are URL-encoded and keys go in as given; with pairs (id, "5") and (q, "a b")
		 * the result is the prefix plus ?id=5&q=a+b.
		 */
		public String getUrl() {
			StringBuffer sbuf = new StringBuffer();
			sbuf.append(baseUrl);
			for (int i = 0; params != null && i < params.size(); i++) {
				if (i == 0) {
					try {
						String pair = "?" + params.get(i).getKey() + "="
								+ URLEncoder.encode(params.get(i).getValue(),"UTF-8");
						Log.e("", pair);
						sbuf.append(pair);
					} catch (UnsupportedEncodingException e) {
						// If UTF-8 encoding is refused, the raw value is appended so the pair is
						// still sent.
						e.printStackTrace();
						sbuf.append("?" + params.get(i).getKey() + "=" + params.get(i).getValue());
					}
					
				} else {
					try {
						String pair = "&" + params.get(i).getKey() + "="
								+ URLEncoder.encode(params.get(i).getValue(),"UTF-8");
						Log.e("", pair);
						sbuf.append(pair);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						sbuf.append("&" + params.get(i).getKey() + "=" + params.get(i).getValue());
					}
				}
			}
			return sbuf.toString();
		}
	}

	/**
	 * One key and value added by concat; ConcatParams keeps them in a list that getUrl reads in
	 * order.
	 */
	public static class Params {
		private String key;
		private String value;

		public Params(String key, String value) {
			setKey(key);
			setValue(value);
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}

	/**
	 * Whitespace-only strings count as non-empty here, unlike the blank check in the
	 * ConcatParams(type) constructor.
	 */
	protected boolean unEmpty(String str) {
		return str != null && !"".equals(str);
	}

	/**
	 * Receives the decoded data object as a string map; a null return becomes nullError and a
	 * thrown exception becomes parseError.
	 */
	public interface MapCondition<T> {
		T doCondition(Map<String, String> result) throws Exception;
	}

	/**
	 * Receives the decoded data string; only doGetString calls onError, alongside result.onFailed,
	 * so a caller can tell an empty result from other failures.
	 */
	public interface StringCondition<T> {
		/**
		 * In doGetString, NONE follows state 2 or a null parse result; OTHER follows any other
		 * state except 1, and network failure.
		 */
		public enum Code {
			NONE, OTHER;
		};

		T doCondition(String result) throws Exception;

		void onError(Code code);
	}

	/** 出现异常时的异常Message */
	private String crashMsg = "很抱歉！出了一点小问题 ";
	/** 网络请求失败时的异常Message */
	private String netErroMsg = "网络好像出现了一点点小问题";

	/**
	 * doGetMap键值对数据结果处理方法
	 * 
	 * @param params
	 *            URL参数
	 * @param condition
	 *            数据对象解析接口方法
	 * @param result
	 *            解析成功回调方法
	 */
	protected <T> void doGetMap(
			final ConcatParams params,
			final MapCondition<T> condition,
			final OnHttpRequest<T> result) {
		// Parses the reply as a string map, then decodes data and parses it as a second map before
		// state is checked, so data that is not a JSON object yields parseError even for a failed
		// state.
		AjaxCallBack<? extends String> callBack = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				try {
					Map<String, String> map = JSON.parseObject(
							t,
							new TypeReference<Map<String, String>>() {
							});
					// data与msg字段为Base64编码
					String fromBase64 = AppUtils.decodeBase64(map.get("data"));
					Map<String, String> result_map = JSON.parseObject(
							fromBase64,
							new TypeReference<Map<String, String>>() {
							});
					// A missing or non-numeric state throws NumberFormatException, which the catch
					// turns into parseError with crashMsg.
					int state = Integer.parseInt(map.get("state"));
					String msg = AppUtils.decodeBase64(map.get("msg"));
					// msg为空时置为空串
					if (msg == null || "".equals(msg)) {
						msg = "";
					}
					if (state != 1) {
						result.onFailed(OnHttpRequest.Error.httpError, msg);
						return;
					}
					// A null condition throws, and the catch below reports it as parseError, so
					// the caller still gets onFailed.
					if (condition != null) {
						T parseResult = condition.doCondition(result_map);
						if (parseResult != null) {
							result.onSuccess(parseResult);
						} else {
							result.onFailed(OnHttpRequest.Error.nullError, msg);
						}
					} else {
						throw new IllegalArgumentException(
								"the params condition must not be null");
					}
				} catch (Exception e) {
					e.printStackTrace();
					result.onFailed(OnHttpRequest.Error.parseError, crashMsg);
				}
				// Reached after success, nullError or a caught exception; the early return for a
				// state other than 1 skips it.
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Network failures report the fixed netErroMsg; the library's strMsg is only
				// logged.
				result.onFailed(OnHttpRequest.Error.httpError, netErroMsg);
				Log.e("doGetMap", "MESSAGE:" + strMsg);
			}
		};
		HttpManager.getInstance().get(params.getUrl(), callBack);
	}

	/**
	 * doGetBoolen请求成功即回调true的方法
	 * 
	 * @param params
	 *            URL参数
	 * @param result
	 *            解析成功回调方法
	 */
	protected void doGetBoolen(final ConcatParams params,
			final OnHttpRequest<Boolean> result) {

		// Any HTTP success delivers true without reading the body, so a reply with a failing state
		// still counts as success.
		AjaxCallBack<? extends String> callBack = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				try {
					result.onSuccess(true);
				} catch (Exception e) {
					// If onSuccess itself throws, onFailed follows, so the caller can receive both
					// callbacks for one reply.
					e.printStackTrace();
					result.onFailed(OnHttpRequest.Error.parseError, crashMsg);
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				result.onFailed(OnHttpRequest.Error.httpError, netErroMsg);
			}
		};
		HttpManager.getInstance().get(params.getUrl(), callBack);
	}

	/**
	 * doGetString字符串类型数据请求结果处理方法
	 * 
	 * @param params
	 *            请求URL参数
	 * @param condition
	 *            数据解析后对象接口
	 * @param result
	 *            解析成功回调
	 */
	protected <T> void doGetString(
			final ConcatParams params,
			final StringCondition<T> condition,
			final OnHttpRequest<T> result) {
		// Like doGetMap, but data is only Base64-decoded and handed to doCondition as a string,
		// and each failure except a caught exception also calls condition.onError.
		AjaxCallBack<? extends String> callBack = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(final String t) {
				try {
					if (condition != null) {
						Map<String, String> map = JSON.parseObject(
								t,
								new TypeReference<Map<String, String>>() {
								});

						String fromBase64 = AppUtils.decodeBase64(map
								.get("data"));
						String msg = AppUtils.decodeBase64(map.get("msg"));
						// msg为空时置为空串
						if (msg == null) {
							msg = "";
						}
						// 状态码优先取state字段，缺失时取status字段
						int state;
						if (map.get("state") != null) {
							state = Integer.parseInt(map.get("state"));
						} else {
							// If both fields are missing, parseInt(null) throws and the catch
							// reports parseError without calling onError.
							state = Integer.parseInt(map.get("status"));
						}
						// For state 2, onFailed gets httpError with the decoded msg and onError
						// gets NONE; for state 3 onError gets OTHER instead.
						if (state != 1) {
							result.onFailed(OnHttpRequest.Error.httpError, msg);
							if (state == 2) {
								condition.onError(StringCondition.Code.NONE);
							} else {
								condition.onError(StringCondition.Code.OTHER);
							}
							return;
						}

						// A null result is treated like state 2: nullError to the caller and NONE
						// to the condition.
						T parseResult = condition.doCondition(fromBase64);
						if (parseResult != null) {
							result.onSuccess(parseResult);
						} else {
							result.onFailed(OnHttpRequest.Error.nullError, msg);
							condition.onError(StringCondition.Code.NONE);
						}
					} else {
						throw new IllegalArgumentException(
								"the params condition must not be null");
					}

				} catch (Exception e) {
					e.printStackTrace();
					result.onFailed(OnHttpRequest.Error.parseError, crashMsg);
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				result.onFailed(OnHttpRequest.Error.httpError, netErroMsg);
				// Runs after result.onFailed, matching the order used for failed states in
				// onSuccess.
				condition.onError(StringCondition.Code.OTHER);
				Log.e("", strMsg + "  " + errorNo);
			}
		};
		HttpManager.getInstance().get(params.getUrl(), callBack);
	}

	/**
	 * postforString
	 * 
	 * @param url
	 * @param params
	 * @param condition
	 * @param result
	 */
	protected <T> void postforString(
			final String url,
			AjaxParams params,
			final StringCondition<T> condition,
			final OnHttpRequest<T> result) {
		// 创建AjaxCallBack的实例（这里使用的是String类型的泛型，
		// 也就表明了要请求的数据类型，泛型为String表明请求String类型的数据）
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			// 请求失败时回调
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The url goes to HttpManager.post as given, with params as the body rather than
				// through ConcatParams; failures report the fixed netErroMsg.
				super.onFailure(t, errorNo, strMsg);
				result.onFailed(OnHttpRequest.Error.httpError, netErroMsg);
			}

			// 请求成功时回调
			@Override
			public void onSuccess(String t) {
				// Unlike the GET helpers, the parent onSuccess runs first, so it runs for every
				// reply, including failed states and parse errors.
				super.onSuccess(t);
				try {
					Map<String, String> map = JSON.parseObject(
							t,
							new TypeReference<Map<String, String>>() {
							});
					String fromBase64 = AppUtils.decodeBase64(map.get("data"));
					int state = Integer.parseInt(map.get("state"));
					String msg = AppUtils.decodeBase64(map.get("msg"));
					// msg为空时置为空串
					if (msg == null) {
						msg = "";
					}
					if (state != 1) {
						result.onFailed(OnHttpRequest.Error.httpError, msg);
						return;
					}
					// The state check comes before this, so a failed state with a null condition
					// still reports httpError with msg.
					if (condition != null) {
						T parseResult = condition.doCondition(fromBase64);
						if (parseResult != null) {
							result.onSuccess(parseResult);
						} else {
							result.onFailed(OnHttpRequest.Error.nullError, msg);
						}
					} else {
						throw new IllegalArgumentException(
								"the params condition must not be null");
					}
				} catch (Exception e) {
					e.printStackTrace();
					result.onFailed(OnHttpRequest.Error.parseError, crashMsg);
				}
			}
		};
		// 执行请求操作
		HttpManager.getInstance().post(url, params, callBack);
	}

	/**
	 * postforMap
	 * 
	 * @param url
	 * @param params
	 * @param condition
	 * @param result
	 */
	protected <T> void postforMap(
			final String url,
			AjaxParams params,
			final MapCondition<T> condition,
			final OnHttpRequest<T> result) {
		// 创建AjaxCallBack的实例（这里使用的是String类型的泛型，
		// 也就表明了要请求的数据类型，泛型为String表明请求String类型的数据）
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			// 请求失败时回调
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// As in postforString, failures report netErroMsg and nothing is logged.
				result.onFailed(OnHttpRequest.Error.httpError, netErroMsg);
			}

			// 请求成功时回调
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					Map<String, String> map = JSON.parseObject(
							t,
							new TypeReference<Map<String, String>>() {
							});
					String fromBase64 = AppUtils.decodeBase64(map.get("data"));
					int state = Integer.parseInt(map.get("state"));
					String msg = AppUtils.decodeBase64(map.get("msg"));
					// msg为空时置为空串
					if (msg == null) {
						msg = "";
					}
					if (state != 1) {
						result.onFailed(OnHttpRequest.Error.httpError, msg);
						return;
					}
					if (condition != null) {
						// Unlike doGetMap, data is parsed into a map only after state is 1 and a
						// condition exists, so data that is not a JSON object on a failed reply
						// still yields httpError with msg.
						Map<String, String> mapResult = JSON.parseObject(
								fromBase64,
								new TypeReference<Map<String, String>>() {
								});
						T parseResult = condition.doCondition(mapResult);
						if (parseResult != null) {
							result.onSuccess(parseResult);
						} else {
							result.onFailed(OnHttpRequest.Error.nullError, msg);
						}
					} else {
						throw new IllegalArgumentException(
								"the params condition must not be null");
					}
				} catch (Exception e) {
					e.printStackTrace();
					result.onFailed(OnHttpRequest.Error.parseError, crashMsg);
				}
			}
		};
		// 执行请求操作
		HttpManager.getInstance().post(url, params, callBack);
	}

}
