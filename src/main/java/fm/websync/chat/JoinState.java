/*
 * Records the outcome of two separate steps, bind and subscribe, each as a success flag plus the
 * argument object from its latest reported result. The private setters leave the four update
 * methods as the only way to change state; callers then read flags and argument objects through
 * the getters.
 */
package fm.websync.chat;

import fm.websync.BindFailureArgs;
import fm.websync.BindSuccessArgs;
import fm.websync.SubscribeFailureArgs;
import fm.websync.SubscribeSuccessArgs;

class JoinState {

	private BindFailureArgs _bindFailureArgs;

	/**
	 * Both flags start false, so before any update a step reads as not succeeded even though
	 * neither args field is set.
	 */
	private boolean _bindSuccess;
	private BindSuccessArgs _bindSuccessArgs;
	private SubscribeFailureArgs _subscribeFailureArgs;
	private boolean _subscribeSuccess;

	private SubscribeSuccessArgs _subscribeSuccessArgs;

	public JoinState() {
	}

	private void setBindFailureArgs(BindFailureArgs value) {
		_bindFailureArgs = value;
	}

	private void setBindSuccess(boolean value) {
		_bindSuccess = value;
	}

	private void setBindSuccessArgs(BindSuccessArgs value) {
		_bindSuccessArgs = value;
	}

	private void setSubscribeFailureArgs(SubscribeFailureArgs value) {
		_subscribeFailureArgs = value;
	}

	private void setSubscribeSuccess(boolean value) {
		_subscribeSuccess = value;
	}

	private void setSubscribeSuccessArgs(SubscribeSuccessArgs value) {
		_subscribeSuccessArgs = value;
	}

	public BindFailureArgs getBindFailureArgs() {
		return _bindFailureArgs;
	}

	public boolean getBindSuccess() {
		return _bindSuccess;
	}

	public BindSuccessArgs getBindSuccessArgs() {
		return _bindSuccessArgs;
	}

	public SubscribeFailureArgs getSubscribeFailureArgs() {
		return _subscribeFailureArgs;
	}

	public boolean getSubscribeSuccess() {
		return _subscribeSuccess;
	}

	public SubscribeSuccessArgs getSubscribeSuccessArgs() {
		return _subscribeSuccessArgs;
	}

	/**
	 * A failure update keeps any earlier success args; only the flag shows which came last, e.g.
	 * success then failure leaves both args set and the flag false.
	 */
	public void updateBindFailure(BindFailureArgs fa) {
		this.setBindSuccess(false);
		this.setBindFailureArgs(fa);
	}

	public void updateBindSuccess(BindSuccessArgs sa) {
		this.setBindSuccess(true);
		this.setBindSuccessArgs(sa);
	}

	public void updateSubscribeFailure(SubscribeFailureArgs fa) {
		this.setSubscribeSuccess(false);
		this.setSubscribeFailureArgs(fa);
	}

	public void updateSubscribeSuccess(SubscribeSuccessArgs sa) {
		this.setSubscribeSuccess(true);
		this.setSubscribeSuccessArgs(sa);
	}

}
