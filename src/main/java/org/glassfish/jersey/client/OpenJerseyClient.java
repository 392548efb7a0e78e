/*
 * Gives callers the MessageBodyWorkers of this Jersey client's runtime and keeps them after the
 * first successful lookup. The lookup first asks the runtime's injection manager. If that throws
 * anything, it falls back to reading the private config and locator fields by reflection and
 * calling getService on the locator. If both fail, it logs both causes at debug level and throws
 * an IllegalStateException that carries the first cause.
 */
package org.glassfish.jersey.client;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.glassfish.jersey.message.MessageBodyWorkers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * jersey client giving access to the message body workers of its runtime.
 */
public class OpenJerseyClient extends JerseyClient {

    private static final Logger LOG = LoggerFactory.getLogger(OpenJerseyClient.class);
    /**
     * Stays null until getMessageBodyWorkers first succeeds.
     */
    private MessageBodyWorkers workers = null;

    public MessageBodyWorkers getMessageBodyWorkers() {

        // A failed lookup throws before the assignment, so the field stays null and the next call
        // runs both approaches again.
        if (workers == null) {
            workers = findMessageBodyWorkers();
        }
        return workers;
    }

    private MessageBodyWorkers findMessageBodyWorkers() throws IllegalStateException {
        try {
            return tryNewApproach();
        } catch (Throwable e) { // NOSONAR
            try {
                return tryOldApproach();
            } catch (Throwable ex) { // NOSONAR
                LOG.debug("error finding jersey message body workers -> Approach 1: ", e);
                LOG.debug("error finding jersey message body workers -> Approach 2: ", ex);
                // Only the first approach's exception becomes the cause; the second one appears
                // only in the debug log above.
                throw new IllegalStateException(
                        "Both approaches to find MessageBodyWorkers fail, missing jersey-client.jar?",
                        e);
            }
        }
    }

    // lookup through the injection manager of the client runtime
    private MessageBodyWorkers tryNewApproach() {
        ClientRuntime runtime = this.getConfiguration().getRuntime();
        return runtime.getInjectionManager().getInstance(MessageBodyWorkers.class);
    }

    // reflective lookup through the service locator of the client runtime
    private MessageBodyWorkers tryOldApproach() {
        try {
            // The field names config and locator must match the private fields declared in
            // JerseyClient and ClientRuntime; any mismatch throws NoSuchFieldException, which is
            // wrapped below.
            Field field = JerseyClient.class.getDeclaredField("config");
            field.setAccessible(true);
            ClientConfig config = (ClientConfig) field.get(this);
            ClientRuntime runtime = config.getRuntime();
            field = ClientRuntime.class.getDeclaredField("locator");
            field.setAccessible(true);
            Object locator = field.get(runtime);
            // getService is resolved on the locator's runtime class by name; the empty annotation
            // array passed below asks for the service without qualifiers.
            Method m = locator.getClass().getMethod("getService", Class.class, Annotation[].class);
            return (MessageBodyWorkers) m.invoke(locator, MessageBodyWorkers.class, new Annotation[] {});
        } catch (Throwable ex) { // NOSONAR
            throw new IllegalStateException("can not init ServiceLocator!", ex);
        }
    }
}
