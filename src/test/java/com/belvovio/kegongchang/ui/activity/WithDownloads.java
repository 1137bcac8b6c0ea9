package com.belvovio.kegongchang.ui.activity;

import com.belvovio.kegongchang.WithServer;

import org.junit.After;
import org.junit.Before;

/** A test of the download jobs: the download statics (DownloadSteps.reset) are reset before each test and after it. */
public abstract class WithDownloads extends WithServer {

    @Override
    @Before
    public void startServer() throws Exception {
        DownloadSteps.reset();
        super.startServer();
    }

    @Override
    @After
    public void stopServer() {
        DownloadSteps.reset();
        super.stopServer();
    }
}
