package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Used to save method invocations that can be called later once the context is known
 */
public class DeferredInvocation
{
	/** target object */
	private Object target;
	/** method name */
	private String methodName;
	/** parameters */
	private Object[] args;
	/** dispatcher of this invocation */
	private Scorer dispatcher;

	/** Create deferred invocation without a dispatcher */
	public DeferredInvocation(Object target, String methodName, Object[] args)
	{
		this(null, target, methodName, args);
	}

	/** Create deferred invocation specifying  dispatcher */
	public DeferredInvocation(Scorer dispatcher, Object target, String methodName, Object[] args)
	{
		this.dispatcher = dispatcher;
		this.target = target;
		this.methodName = methodName;
		this.args = args;
	}

	/**
	 * Return target of call
	 */
	public Object getTarget()
	{
		return target;
	}

	/**
	 * Return method to call
	 */

	public String getMethodName()
	{
		return methodName;
	}

	/**
	 * Return argument list
	 */
	public Object[] getArgs()
	{
		return args;
	}

	/**
	 * Get dispatcher calling this method
	 */
	public Scorer getDispatcher()
	{
		return dispatcher;
	}

	/**
	 * Set dispatcher calling this method
	 */
	public void setDispatcher(Scorer dispatcher)
	{
		this.dispatcher = dispatcher;
	}

	/**
	 * Invokes the method on the target, passing the pipeline before the saved arguments
	 */
	void invoke2(Pipeline pipeline)
	{
		try
		{
			Class cls = target.getClass();

			int xargc = (null == args) ? 0 : args.length;

			Class[] types = new Class[xargc + 1];
			Object[] params = new Object[xargc + 1];

			// The pipeline is always passed as the first parameter, ahead of the saved arguments.
			types[0] = pipeline.getClass();
			params[0] = pipeline;

			if (null != args)
			{
				for (int i = 1; i < xargc + 1; i++)
				{
					// A null saved argument throws here; the exception is caught below and
					// printed.
					types[i] = args[i - 1].getClass();
					params[i] = args[i - 1];
				}
			}

			// The lookup uses the exact runtime classes, so a public method declared with
			// supertype or primitive parameters is not found.
			Method m = cls.getMethod(methodName, types);

			m.invoke(target, params);
		}
		catch (InvocationTargetException e)
		{
			// Failures are printed, not rethrown, so the caller cannot tell whether the call ran.
			// Printing the cause shows the target's own exception.
			Throwable cause = e.getTargetException();

			if (null != cause)
				cause.printStackTrace();
			else
				e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
