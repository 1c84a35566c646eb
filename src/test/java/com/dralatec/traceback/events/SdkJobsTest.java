/*
 * Robolectric tests for a permission check, the index rules and equality of a binding spec, and an
 * ad connector that sends named events to its nodes' functions and asks an agent whether a view is
 * visible. Two helpers build a proxy agent that knows one visible view and functions that record
 * each call as text.
 */
package com.dralatec.traceback.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.dralatec.traceback.IAgent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    @Test
    public void deviceIdProviderChecksPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // The Robolectric application starts without this permission; granting it through the
        // shadow flips the result.
        assertFalse(DeviceIdProvider.hasPermission(app, Manifest.permission.READ_PHONE_STATE));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(DeviceIdProvider.hasPermission(app, Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void bindingSpecHoldsItsIndexRules() {
        PrimaryBinding primary = new PrimaryBinding() { };
        BindingSpec spec = new BindingSpec.Builder().setStartIndex(2).setEndIndex(5).setResultIndex(9)
                .setLimitA(3).setEnabled(true).create(primary, Arrays.asList("a"), 1);
        assertFalse(spec.passesStartIndex(1));
        assertTrue(spec.passesStartIndex(2));
        // With end index 5, index 4 gives 0 and index 5 gives the result index 9.
        assertEquals(0, spec.getResultIndexOrZero(4));
        assertEquals(9, spec.getResultIndexOrZero(5));
        // Limit A was set to 3 and passes 3, while limit B was never set and fails 3.
        assertTrue(spec.passesLimitA(3) && !spec.passesLimitB(3) && spec.isEnabled());
        // "Unlimited" lets every index pass; otherwise none does.
        BindingSpec open = new BindingSpec.Builder().setMidIndexUnlimited(true).setLimitBUnlimited(false)
                .create(primary, null, 0);
        assertTrue(open.passesMidIndex(0) && !open.passesLimitB(1000));
        // Settings compare by their values and target class.
        BindingSpec same = new BindingSpec.Builder().setStartIndex(2).setEndIndex(5).setResultIndex(9)
                .setLimitA(3).setEnabled(true).create(primary, Arrays.asList("a"), 1);
        // Two specs built by the same calls are equal once given the same target class; a
        // different class makes them unequal.
        assertEquals(spec.withTargetClass(View.class), same.withTargetClass(View.class));
        assertNotEquals(spec.withTargetClass(View.class), same.withTargetClass(WebView.class));
    }

    static IAgent agent(final View visible) {
        // The proxy answers isViewVisible with true only for the same view object and returns null
        // for every other method, so a method with a primitive return type would throw a
        // NullPointerException on unboxing.
        return (IAgent) Proxy.newProxyInstance(IAgent.class.getClassLoader(), new Class[]{IAgent.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getName().equals("isViewVisible") ? args[0] == visible : null;
                    }
                });
    }

    static EvalFunction recorder(final List<String> calls, final String name) {
        return new EvalFunction() {
            @Override
            public EvalResult invoke(CommandCallback callback, EvalContext context, List<Object> args) {
                // Records the name followed by the argument list's text, so "base" called with [1]
                // gives "base[1]".
                calls.add(name + args);
                return new EvalResult(null);
            }
        };
    }

    // Events reach each enabled ad node's function of that name, found in the node or its parent.
    @Test
    public void adConnectorDispatchesEventsToItsNodes() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<String>();
        Map<String, AdNodeConfig> nodes = new HashMap<String, AdNodeConfig>();
        // Base is enabled and has an onShow function; child is disabled, names base as its parent
        // and has no functions.
        nodes.put("base", new AdNodeConfig(null, true,
                Collections.singletonMap("onShow", recorder(calls, "base"))));
        nodes.put("child", new AdNodeConfig("base", false, Collections.<String, EvalFunction>emptyMap()));
        ConnectorConfig config = new ConnectorConfig("", "d", "u", "1.0", null,
                Collections.<String, String>emptyMap(), nodes, null, null);
        View view = new View(app);
        AdAdapter adapter = new FlurryAdProvider("", agent(view));
        AdConnector connector = new AdConnector(app, config, agent(view), null, adapter);
        connector.initialize();
        // Two nodes give one listener, matching the one enabled node.
        assertEquals(1, connector.getAdListeners().size());
        connector.dispatchEvent("onShow", Arrays.<Object>asList(1));
        connector.dispatchEvent("onHide", Arrays.<Object>asList(2));
        // Only onShow has a function, and it ran once with [1]; onHide found no function and
        // recorded nothing.
        assertEquals(Arrays.asList("base[1]"), calls);
        // Without an SDK id there is no ad URL; an empty server URL is none.
        assertEquals(null, connector.getAdUrl());
        assertEquals(null, connector.getServerUrlOrNull());

        // The listener is also an EvalContext, which the visibility check takes.
        EvalContext context = (EvalContext) connector.getAdListeners().get(0);
        // Visibility comes from the proxy agent: true for the view it was built with, false for
        // any other view.
        assertTrue(ViewVisibility.isViewVisible(context, Arrays.<Object>asList(view)));
        assertFalse(ViewVisibility.isViewVisible(context, Arrays.<Object>asList(new View(app))));
    }
}
