/*
 * Socket event that calls one bound method on a target object, converting the raw socket arguments
 * to the method's parameter types through the session's object mapper.
 */
package com.synefen.onet.network;

import com.badlogic.gdx.utils.reflect.Method;
import com.badlogic.gdx.utils.reflect.ReflectionException;

public class ReflectiveEvent extends SocketEvent {
    private Method method;
    private Object target;
    private Class[] parameterTypes;

    @Override
    public void handle(Object... data) {
        // Arguments are delivered only when their count matches the parameter count; any other
        // combination is ignored silently. Example: a one-parameter handler receiving one JSON
        // object gets it converted to that parameter's class.
        if (data != null && parameterTypes != null && parameterTypes.length == data.length) {
            Object[] converted = new Object[data.length];
            for (int i = 0; i < converted.length; i++) {
                converted[i] = SocialSession.getInstance().convert(data[i], parameterTypes[i]);
            }

            try {
                method.invoke(target, converted);
            } catch (ReflectionException e) {
                e.printStackTrace();
            }
        } else if (data == null && (parameterTypes == null || parameterTypes.length == 0)) {
            try {
                method.invoke(target);
            } catch (ReflectionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run before any event arrives, since handle relies on the method and parameter types set
     * here.
     */
    public void bind(String name, Object target, Method method) {
        this.target = target;
        this.method = method;
        setEventName(name);

        this.parameterTypes = this.method.getParameterTypes();
    }
}
