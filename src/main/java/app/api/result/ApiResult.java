/*
 * Wraps an API response: a status code, a typed body, a message, a remark, an extras string and a
 * return time, all filled through setters after the no-arg constructor. isSuccess compares the
 * code with 200. getResult and getExtra each pull one key out of the body or the extras by
 * treating them as JSON, and return null whenever the data is missing or cannot be read. toString
 * serialises the whole object with fastjson.
 */
package app.api.result;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult<T>
{
	public static final String FLAG_SUCCESS = "success";
	public static final String FLAG_FAILED = "failed";

	public static final String KEY_ERROR = "error";

	private final int CODE_SUCCESS = 200;
	private final int CODE_FAILED = 500;


	private long returnTime;
	private int code;
	private T body;
	private String remark;
	private String message;
	private String extras;
	
	public ApiResult()
	{
	}
	

	public T getBody()
	{
		return this.body;
	}
	
	public int getCode()
	{
		return this.code;
	}

	public String getError()
	{
		// Reads the "error" key through getResult. The cast throws ClassCastException if that key
		// holds a value that is not a string.
		return (String) getResult(KEY_ERROR);
	}

	public Object getExtra(String key)
	{
		if(this.extras == null)
		{
			return null;
		}

		try
		{
			// The extras text is parsed again on every call. Malformed text falls into the empty
			// catch and yields null.
			com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(this.extras);

			return jobj.get(key);
		}
		catch(Exception e)
		{

		}

		return null;
	}

	public String getExtras()
	{
		return this.extras;
	}
	
	public String getMessage()
	{
		return this.message;
	}
	
	public String getRemark()
	{
		return this.remark;
	}

	/**
	 * Chooses a lookup by body type. An org.json JSONObject is read directly, and a String is
	 * parsed as JSON. Any other object is serialised by fastjson and parsed back, so a bean with
	 * getStatus() answers getResult("status").
	 */
	public Object getResult(String key)
	{
		if(this.body == null)
		{
			return null;
		}

		/**
		 * 请求结果已预解析
		 */
		if(this.body instanceof JSONObject)
		{
			try
			{
				return ((JSONObject) this.body).get(key);
			}
			catch (JSONException e)
			{
				return null;
			}
		}

		/**
		 * 请求结果为字符串
		 */
		if(this.body instanceof String)
		{
			try
			{
				com.alibaba.fastjson.JSONObject jobj = JSON.parseObject((String) this.body);

				return jobj.get(key);
			}
			catch(Exception e)
			{
				return null;
			}
		}

		/**
		 * 请求结果为对象
		 */
		try
		{
			String jstr = JSON.toJSONString(this.body);
			com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(jstr);

			return jobj.get(key);
		}
		catch(Exception e)
		{

		}

		return null;
	}
	
	public long getReturnTime()
	{
		return this.returnTime;
	}
	
	public boolean isSuccess()
	{
		return code == CODE_SUCCESS;
	}
	
	public void setBody(T body)
	{
		this.body = body;
	}
	
	public void setCode(int code)
	{
		this.code = code;
	}

	public void setExtras(String extras)
	{
		this.extras = extras;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public void setReturnTime(long returnTime)
	{
		this.returnTime = returnTime;
	}
	
	@Override
	public String toString()
	{
		return JSON.toJSONString(this);
	}
}
