/*
 * Download lifecycle states, each tied to a fixed integer id, with a lookup that turns a stored id
 * back into its state.
 */
package com.ef.engage.domainlayer.execution.constants;

public enum DownloadStates {
        UNKNOWN_STATE(-1),
        NOT_DOWNLOADED(23000),
        INITIALISING(22000),
        DOWNLOADING(21000),
        CANCELLED(4000),
        FAILED(5000),
        DOWNLOADED(6000);

        private int stateId;

        DownloadStates(int stateId){
            this.stateId = stateId;
        }

        /**
         * Repeats each constructor id as a compile-time int so that getState can use them as case
         * labels; a value changed in one place must be changed in the other.
         */
        public static class Constants {
            public static final int UNKNOWN_STATE = -1;
            public static final int NOT_DOWNLOADED = 23000;
            public static final int INITIALISING = 22000;
            public static final int DOWNLOADING = 21000;
            public static final int CANCELLED = 4000;
            public static final int FAILED = 5000;
            public static final int DOWNLOADED = 6000;
        }

        /**
         * Maps an id to its state; for example 21000 gives DOWNLOADING. Any id with no case,
         * including -1 and 0, gives UNKNOWN_STATE, so the method never returns null.
         */
        public static DownloadStates getState (int downloadState) {

            DownloadStates state;

            switch (downloadState) {

                case Constants.NOT_DOWNLOADED:
                    state = NOT_DOWNLOADED;
                    break;

                case Constants.INITIALISING:
                    state = INITIALISING;

                    break;
                case Constants.DOWNLOADING:
                    state = DOWNLOADING;

                    break;

                case Constants.CANCELLED:
                    state = CANCELLED;
                    break;

                case Constants.FAILED:
                    state = FAILED;

                    break;

                case Constants.DOWNLOADED:
                    state = DOWNLOADED;

                    break;

                default:
                    state = UNKNOWN_STATE;
            }

            return state;
        }

        public int getStateId() {
            return stateId;
        }
    }
