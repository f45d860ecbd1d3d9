package com.pelvaro.ima.Ext.Widgets.list2;

/** StateListener is an interface. The
  * class implementing it to handle invocation of the stateChanged callback
  * must override the method stateChanged
*/
public interface StateListener
{
    /**
     * This method needs to be overridden in the class implementing the StateListener interface.
     */
    public void stateChanged( Short nextState );
}
