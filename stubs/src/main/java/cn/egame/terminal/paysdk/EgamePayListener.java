/*
 * Stand-in for the China Telecom billing SDK's listener (cn.egame.terminal.paysdk), which can't be
 * had here: the callbacks its callers implement.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void payCancel(Map params);

	void payFailed(Map params, int errorCode);

	void paySuccess(Map params);
}
