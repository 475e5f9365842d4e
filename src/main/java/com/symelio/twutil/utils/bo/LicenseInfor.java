/*
 * Serializable license-information object that declares no fields besides serialVersionUID.
 */
package com.symelio.twutil.utils.bo;

import java.io.Serializable;

/**
 * 许可证信息，TWLicenseUtil 读取许可证时返回的对象
 */
public class LicenseInfor implements Serializable {
	private static final long serialVersionUID = 1L;
}
