/*
 * Defines groups of int constants, each numbered from 0 upward with consecutive values. Values
 * repeat across groups, so an int alone does not show which group it belongs to.
 */
package com.pelvaro.ima.Ext.policy;

/**
 * Fields declared in an interface are implicitly public, static and final, so these can be used as
 * compile-time constants, for example in switch labels.
 */
public interface SettingConstants {
	static final int levelOff = 0;
	static final int levelLow = 1;
	static final int levelHigh = 2;
	static final int typeNone = 0;
	static final int typeBasic = 1;
	static final int typeExtended = 2;
	static final int typeLegacy = 3;
	static final int stateOff = 0;
	static final int stateOn = 1;
	static final int stateAuto = 2;
	static final int orderAscending = 0;
	static final int orderDescending = 1;
	static final int phaseInit = 0;
	static final int phaseRun = 1;
	static final int phaseWait = 2;
	static final int phaseDone = 3;
	static final int scopeNone = 0;
	static final int scopeLocal = 1;
	static final int scopeGlobal = 2;
	static final int codeZero = 0;
	static final int codeOne = 1;
	static final int codeTwo = 2;
	static final int codeThree = 3;
	static final int sideLeft = 0;
	static final int sideRight = 1;
}
