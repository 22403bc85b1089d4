/*
 * Records the outcome of two separate steps, unbind and unsubscribe, each as a success flag plus
 * the argument object from its latest reported result. The setters are private, so state changes
 * only through the four update methods, which always write the flag and one args field together;
 * callers then read the result through the getters.
 */
package fm.websync.chat;

import fm.websync.UnbindFailureArgs;
import fm.websync.UnbindSuccessArgs;
import fm.websync.UnsubscribeFailureArgs;
import fm.websync.UnsubscribeSuccessArgs;

class LeaveState {

	private UnbindFailureArgs _unbindFailureArgs;

	/**
	 * Both flags default to false, so a step that never reported reads the same as a failed one,
	 * except that its failure args stay null.
	 */
	private boolean _unbindSuccess;
	private UnbindSuccessArgs _unbindSuccessArgs;
	private UnsubscribeFailureArgs _unsubscribeFailureArgs;
	private boolean _unsubscribeSuccess;

	private UnsubscribeSuccessArgs _unsubscribeSuccessArgs;

	public LeaveState() {
	}

	private void setUnbindFailureArgs(UnbindFailureArgs value) {
		_unbindFailureArgs = value;
	}

	private void setUnbindSuccess(boolean value) {
		_unbindSuccess = value;
	}

	private void setUnbindSuccessArgs(UnbindSuccessArgs value) {
		_unbindSuccessArgs = value;
	}

	private void setUnsubscribeFailureArgs(UnsubscribeFailureArgs value) {
		_unsubscribeFailureArgs = value;
	}

	private void setUnsubscribeSuccess(boolean value) {
		_unsubscribeSuccess = value;
	}

	private void setUnsubscribeSuccessArgs(UnsubscribeSuccessArgs value) {
		_unsubscribeSuccessArgs = value;
	}

	public UnbindFailureArgs getUnbindFailureArgs() {
		return _unbindFailureArgs;
	}

	public boolean getUnbindSuccess() {
		return _unbindSuccess;
	}

	public UnbindSuccessArgs getUnbindSuccessArgs() {
		return _unbindSuccessArgs;
	}

	public UnsubscribeFailureArgs getUnsubscribeFailureArgs() {
		return _unsubscribeFailureArgs;
	}

	public boolean getUnsubscribeSuccess() {
		return _unsubscribeSuccess;
	}

	public UnsubscribeSuccessArgs getUnsubscribeSuccessArgs() {
		return _unsubscribeSuccessArgs;
	}

	public void updateUnbindFailure(UnbindFailureArgs fa) {
		this.setUnbindSuccess(false);
		this.setUnbindFailureArgs(fa);
	}

	/**
	 * The failure args from an earlier call are not cleared here, so after failure then success
	 * both args fields are set and only the flag, now true, tells which came last.
	 */
	public void updateUnbindSuccess(UnbindSuccessArgs sa) {
		this.setUnbindSuccess(true);
		this.setUnbindSuccessArgs(sa);
	}

	public void updateUnsubscribeFailure(UnsubscribeFailureArgs fa) {
		this.setUnsubscribeSuccess(false);
		this.setUnsubscribeFailureArgs(fa);
	}

	public void updateUnsubscribeSuccess(UnsubscribeSuccessArgs sa) {
		this.setUnsubscribeSuccess(true);
		this.setUnsubscribeSuccessArgs(sa);
	}

}
