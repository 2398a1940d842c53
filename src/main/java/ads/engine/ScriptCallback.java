package ads.engine;

import android.os.Bundle;
import android.os.IInterface;

public interface ScriptCallback extends IInterface {
    void onEventPair(String a, String b);

    void onEvent(String a);

    void onEventWithExtras(String a, String b, Bundle extras);
}
