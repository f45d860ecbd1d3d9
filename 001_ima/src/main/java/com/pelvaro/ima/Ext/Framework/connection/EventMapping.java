package com.pelvaro.ima.Ext.Framework.connection;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * This class defines a link between an object and a callback method.
 */
public final class EventMapping 
{
    // the unique id of the object in the context
    private int instanceId;
    // message info
    private short eventId;
    // the callback
    public Object target;
    public Method method;
    
    public String toString()
    {
        return "IMAPluginEventMapping";
    }
    private EventMapping()
    {
    }
    /**
     * creates a new EventMapping object for the supplied pair
     */
    public static EventMapping create( short messageId, int unqId, Object target, String methodName )
    {
        // parameters check
        if ( target == null ) {
            return null;
        }
        if ( methodName == null ) {
            return null;
        }
        Class m = target.getClass();
        // Reflective calls on a non-public class from another package throw
        // IllegalAccessException, even for public methods.
        if ( !Modifier.isPublic( m.getModifiers()) ) { 
            return null;
        }
        // create the object
        EventMapping map = new EventMapping();
        // store unqId and force messageId to a 13-bit value
        map.eventId = (short)(messageId & 0x1fff);
        map.instanceId = unqId;
        // store the object on which the Reflect.Method will be invoked
        map.target = target;
        // store the Method using Reflection ...
        try {
            // getMethod finds only public methods, inherited ones included, with exactly the
            // parameter type ImaEvent.
            map.method = m.getMethod( methodName, paramTypes );
        } catch( NoSuchMethodException e ) {
            e.printStackTrace();
            return null;
        }
        if ( !Modifier.isPublic( map.method.getModifiers()) ) {
            return null;
        }
        return map;
    }
    public final boolean matches( short msgId, int unqId )
    {
    	// An instance id of 0 matches any container id. The event id must match exactly, and msgId
    	// must already be cut to 13 bits.
    	return ((instanceId==0) || ((unqId == instanceId))) &&
    		   ((msgId    == eventId ));
    }
    /**
     * This is the call for a message. Direct call...
     */
    public int invoke( ImaEvent message )
    {
        // Returns -1 when no method is set or the call throws.
        int result = -1;

        if ( method != null ) {

            Object[] oargs = new Object[1];
            oargs[0] = message;

            try
            {
                // The handler must return int, Integer or void (null gives 0). Any other return
                // type fails the cast and gives -1.
                Integer value = (Integer)method.invoke( target, oargs );
                result = value == null ? 0 : value.intValue();
            }
            catch ( InvocationTargetException e ) {
                // Prints the handler's own exception, not the reflection wrapper.
                e.getTargetException().printStackTrace();
            }
            catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        return result;
    }
        /**
         * parameter types of the mapped handler method
         */
    private static final Class[] paramTypes = new Class[] { (EventMapping.messageClass==null?EventMapping.messageClass=loadClass("com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent"):EventMapping.messageClass) };
    /**
     * Filled by the paramTypes initializer above, which runs first. This declaration has no
     * initializer, so the value is kept.
     */
    static Class messageClass;
    static Class loadClass( String cname )
    {
        // A missing class becomes NoClassDefFoundError, which fails class initialization.
        try { return Class.forName( cname ); } catch( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); }
    }
}
