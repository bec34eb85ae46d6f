package com.renvidor.gamebox;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/** Umeng opens its counter database under the literal /data/data/<package>/: in the tests it stays in the app's own database folder. */
@Implements(className = "u.aly.e")
public class ShadowUmengDatabaseContext {
    @Implementation
    protected File getDatabasePath(String name) {
        return RuntimeEnvironment.getApplication().getDatabasePath(name);
    }
}
