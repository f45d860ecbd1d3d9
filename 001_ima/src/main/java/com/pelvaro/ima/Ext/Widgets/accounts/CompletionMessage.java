/*
 * Carries a completion notice as an int code, one of the constants below, with an optional payload
 * object. The static creators fix the code for each kind: the trust-intersection and
 * account-authority creators always pass a null payload, and the others pass whatever object they
 * are given. Only clearValue changes a message after it is built.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

public class CompletionMessage {

	
	// our constants
	public static final int TRUST_INTERSECTION_COMPLETED = 0;
	public static final int ACCOUNT_AUTHORITY_LIST_COMPLETED = 1;
	public static final int USER_LIST_COMPLETED = 2;
	public static final int DOMAIN_LIST_COMPLETED = 3;
	public static final int ERROR_COMPLETED = 4;
	public static final int PROGRESS_COMPLETED = 5;
	public static final int GROUP_LIST_COMPLETED = 6;
	public static final int CANCELLED_COMPLETED = 7;
	
	// our state
	private int code;
	/**
	 * The payload may be null, and getValue returns null after clearValue.
	 */
	private Object value;
	
	public CompletionMessage(int code, Object value)
	{
		this.code = code;
		this.value = value;
	}
	
	public int getCode() { return code; }
	public Object getValue() {	return value; }
	
	// get our strongly typed creators
	public static CompletionMessage CreateTrustIntersectionCompleted()
	{
		return new CompletionMessage(TRUST_INTERSECTION_COMPLETED, null);
	}
	
	public static CompletionMessage CreateAccountAuthorityListCompleted()
	{
		return new CompletionMessage(ACCOUNT_AUTHORITY_LIST_COMPLETED, null);
	}
	
	public static CompletionMessage CreateUserListCompleted(Object o)
	{
		return new CompletionMessage(USER_LIST_COMPLETED, o);
	}
	
	public static CompletionMessage CreateDomainListCompleted(Object o)
	{
		return new CompletionMessage(DOMAIN_LIST_COMPLETED, o);
	}
	
	public static CompletionMessage CreateGroupListCompleted(Object o)
	{
		return new CompletionMessage(GROUP_LIST_COMPLETED, o);
	}
	
	public static CompletionMessage CreateErrorCompleted(Object o)
	{
		return new CompletionMessage(ERROR_COMPLETED, o);
	}
	
	public static CompletionMessage CreateProgressCompleted(Object o)
	{
		return new CompletionMessage(PROGRESS_COMPLETED, o);
	}
	
	/**
	 * Drops the payload but keeps the code, so getCode still reports the kind of completion.
	 */
	public void clearValue()
	{
		this.value = null;
		
	}
}
