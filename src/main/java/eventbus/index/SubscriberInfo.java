package eventbus.index;

import org.greenrobot.eventbus.SubscriberMethod;

/**
 * Methods of one subscriber class, linked to the info for its superclass.
 */
public interface SubscriberInfo {
    Class<?> getSubscriberClass();

    SubscriberInfo getSuperSubscriberInfo();

    SubscriberMethod[] getSubscriberMethods();
}
