package com.dralatec.traceback.events;

import java.util.HashMap;

/**
 * A key/value store that scripts create for their own state.
 */
public final class DataStore extends HashMap<String, Object> {
}
