/*
 * Collects validation failures for one set of inputs. Each check method tests a value and returns
 * true on success; on failure it appends the current separator and the caller's message to one
 * shared buffer and returns false. Callers run their checks, then ask passed() for the verdict and
 * getMsg() for the text. The separator is read at each append, so setNewline only affects failures
 * recorded after it is called.
 */
package com.symelio.twutil.tool;

/*
 * 参数效验工具类，收集效验失败的提示信息。
 * */
public class TWValidateUtil {
	
	/** 自定义表达式-有效的金额 ,例如：13.99、1245.01 */
	public static final String REGEX_MONEY="^\\d{1,10}(\\.((\\d)|(\\d\\d)))?$";
	/** 配置可以允许输入的整数的最大长度 */
	public static final int INTEGER_UPPER_LIMIT=10;//只允许数值的长度为10以内
	
	private String title = "以下原因导致提交失败：";// 效验错误提示信息标题
	private String newline = "<br />";// 效验失败后输出换行标示
	/**
	 * Holds every recorded failure, and its non-zero length is the failure signal used by
	 * passed().
	 */
	private StringBuffer buffer = new StringBuffer();

	public TWValidateUtil() {
	}

	public TWValidateUtil(String title) {
		// A null title becomes empty, so getMsg() never begins with "null".
		if (title == null){
			this.title = "";
		}
		else{
			this.title = title;
		}
	}

	/**
	 * 是否在范围之内(用于字符串，是否在最小和最大范围中间)
	 */
	public boolean limit(String value, String msg, int min, Integer max) {
		boolean flag = true;
		String value_ = value;
		if(value_ == null){
			value_ = "";
		}

		int strLength = value_.length();
		// A null value counts as length 0, so it fails whenever min is 1 or more. A null max means
		// there is no upper bound.
		if (strLength < min || (max != null && strLength > max)) {
			this.buffer.append(this.getNewline()).append(msg);
			flag = false;
		}
		return flag;
	}

	/**
	 * 是否在范围之内(用于字符串，是否在最小和最大范围中间)
	 * 注意：中文按二个字符计算
	 */
	public boolean limitB(String value, String msg, int min, Integer max) {
		boolean flag = true;
		String value_ = value;
		if(value_ == null){
			value_ = "";
		}

		 // Each character outside 0x00-0xff becomes two, so "ab中文" is measured as 6 rather than 4.
		 value_=value_.replaceAll("[^\\x00-\\xff]", "**");
		 int m=value_.length();
		if (m < min || (max != null && m > max)) {
			this.buffer.append(this.getNewline()).append(msg);
			flag = false;
		}
		return flag;
	}
	/**
	 * 是否在范围之内(用于字符串，是否在最小和最大范围中间)
	 * 注意：中文按三个字符计算
	 */
	public boolean limit3B(String value, String msg, int min, Integer max) {
		boolean flag = true;
		String value_ = value;
		if(value_ == null){
			value_ = "";
		}
		
		// Each character outside 0x00-0xff becomes three, so "ab中" is measured as 5.
		value_=value_.replaceAll("[^\\x00-\\xff]", "***");
		int m=value_.length();
		if (m < min || (max != null && m > max)) {
			this.buffer.append(this.getNewline()).append(msg);
			flag = false;
		}
		return flag;
	}
	

	/**
	 * 判断是否非空
	 * 
	 * @param value
	 *            判断的变量
	 * @param msg
	 *            错误时的提示信息
	 * @return 验证成功 true、验证失败 false
	 */
	public boolean require(String value, String msg) {
		boolean flag = true;
		// trim() makes whitespace-only input such as "  " fail like an empty value.
		if (value == null || value.trim().equals("")) {
			this.buffer.append(this.getNewline()).append(msg);
			flag = false;
		}
		return flag;
	}

	/**
	 * 自定义正则
	 * */
	public boolean custom(String value, String msg, String regex) {
		boolean flag = true;
		String value_ = value;
		if (value_ == null) {
			value_ = "";
		}

		// matches() must cover the whole string. A null value is tested as "", so it passes only
		// if the regex accepts the empty string.
		if (!value_.matches(regex)) {
			this.buffer.append(this.getNewline()).append(msg);
			flag = false;
		}
		return flag;
	}

	/**
	 * 浮点型-判断是否在范围之内
	 * 
	 * @param value
	 *            判断的变量
	 * @param msg
	 *            错误时的提示信息
	 * @param min
	 *            最小值
	 * @param max
	 *            最大值
	 * @return 验证成功 true、验证失败 false
	 */
	public boolean range(Double value, String msg, Double min, Double max) {
		boolean flag = true;
		Double value_ = value;
		if (value_ == null) {
			// A null value is compared as 0.0. min is unboxed here, so it must be non-null, while
			// a null max means no upper bound.
			value_ = 0.0;
		}
		if (value_ < min || (max != null && value_ > max)) {
			this.buffer.append(this.getNewline()).append(msg);
			flag = false;
		}
		return flag;
	}

	/**
	 * 用户自定错误提示信息输出
	 * 
	 * @param msg
	 *            效验失败的错误信息输出
	 */
	public void userdefined(String msg) {
		this.buffer.append(this.getNewline()).append(msg);
	}

	/**
	 * 效验通过,返回true
	 * 
	 * @return true:效验参数合法 false:效验参数不合法
	 * */
	public boolean passed() {
		// With the default separator, even a failure with an empty message makes the buffer
		// non-empty, so the result is false.
		if (this.buffer.length() > 0) {
			return false;
		}else {
			return true;
		}
		
	}

	/**
	 * 获取最终的效验错误信息
	 */
	public String getMsg() {
		// The title precedes the first separator, giving for example title + "<br />msg1<br
		// />msg2".
		return this.title + this.buffer.toString();
	}

	public String getNewline() {
		return this.newline;
	}

	public void setNewline(String newline) {
		this.newline = newline;
	}

}
