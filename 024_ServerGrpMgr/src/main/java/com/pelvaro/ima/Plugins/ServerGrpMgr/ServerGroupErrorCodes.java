/*
 * Holds short constants whose names repeat their own values and which serve as event ids.
 * ServerGroupActions.handleEvent matches six of them (30656, 30654, 30652, 30648, 30644, 30642,
 * each negated) to report failed results, and the rest have no case there.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

public class ServerGroupErrorCodes 
    {
        public static final short ERROR_CODE_30656 = -30656;
        public static final short ERROR_CODE_30654 = -30654;
        public static final short ERROR_CODE_30652 = -30652;
        public static final short ERROR_CODE_30650 = -30650;
        public static final short ERROR_CODE_30648 = -30648;
        public static final short ERROR_CODE_30646 = -30646;
        public static final short ERROR_CODE_30644 = -30644;
        public static final short ERROR_CODE_30642 = -30642;
        public static final short ERROR_CODE_32527 = -32527;
        public static final short ERROR_CODE_32526 = -32526;
        public static final short ERROR_CODE_32525 = -32525;
        public static final short ERROR_CODE_31967 = -31967;
        /**
         * The only positive value in the set; every other constant is negative.
         */
        public static final short ERROR_CODE_2289 = 2289;
        public static final short ERROR_CODE_31968 = -31968;
        public static final short ERROR_CODE_31406 = -31406;
        public static final short ERROR_CODE_31404 = -31404;
        public static final short ERROR_CODE_31402 = -31402;
    
    }
