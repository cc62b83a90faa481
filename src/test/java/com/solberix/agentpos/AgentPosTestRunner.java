package com.solberix.agentpos;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the app's Apache HTTP client taken whole from httpclient. android-all holds a
 * few org.apache.http classes of its own (the SSL socket factory among them), which would otherwise
 * be mixed into httpclient's and break its HTTPS connections.
 */
public class AgentPosTestRunner extends RobolectricTestRunner {

    public AgentPosTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Packages with this prefix load from the test classpath without instrumentation; the
        // trailing dot limits the match to org.apache.http and its subpackages.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.").build();
    }
}
