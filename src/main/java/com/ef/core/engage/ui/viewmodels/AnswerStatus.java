/*
 * Answer states shown by writing views after loading or submitting.
 */
package com.ef.core.engage.ui.viewmodels;

public enum AnswerStatus {
  SUBMISSION_FAILURE,
  WAITING,
  SYNCED,
  NOT_PASSED,
  WRITING_FEEDBACK_DISABLED
}
