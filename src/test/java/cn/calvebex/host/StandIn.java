package cn.calvebex.host;

import cn.calvebex.stub.DnsServerStub;

import org.junit.rules.ExternalResource;

/**
 * Runs the server's stand-in on main_url's port with the sample data for each test.
 */
public class StandIn extends ExternalResource {

    private DnsServerStub mServer;

    @Override
    protected void before() throws Exception {
        mServer = new DnsServerStub(DnsServerStub.sampleData(), DnsServerStub.PORT).start();
    }

    @Override
    protected void after() {
        stop();
    }

    /** The server goes away, as when there is no answer. */
    public void stop() {
        if (mServer != null) {
            mServer.stop();
            mServer = null;
        }
    }
}
