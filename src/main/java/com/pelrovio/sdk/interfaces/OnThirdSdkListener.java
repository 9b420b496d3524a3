/*
 * Success and failure callbacks an SDK adapter raises for init, login, logout and pay; successes
 * carry user info or an order id.
 */
package com.pelrovio.sdk.interfaces;

import com.pelrovio.sdk.model.PelroVioUserInfo;

public interface OnThirdSdkListener {

	void thirdInitSuccess();

	void thirdInitFail();

	void thirdLoginSuccess(PelroVioUserInfo userInfo);

	void thirdLoginFail();

	void thirdLogoutSuccess();

	void thirdLogoutFail();

	void thirdPaySuccess(String orderid);

	void thirdPayFail();

}
