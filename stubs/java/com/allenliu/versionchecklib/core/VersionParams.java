/*
 * Stand-in for the versionchecklib library (com.allenliu.versionchecklib.core), which no registry serves: the
 * settings of one version check (where to ask, which service asks, which activity shows the update). It is
 * Serializable so it travels to the service in the Intent.
 */
package com.allenliu.versionchecklib.core;

import java.io.Serializable;

public class VersionParams implements Serializable {

    private String requestUrl;
    private Class<? extends AVersionService> service;
    private Class<?> customDownloadActivityClass;
    private boolean silentDownload;

    public String getRequestUrl() {
        return requestUrl;
    }

    public Class<? extends AVersionService> getService() {
        return service;
    }

    public Class<?> getCustomDownloadActivityClass() {
        return customDownloadActivityClass;
    }

    public boolean isSilentDownload() {
        return silentDownload;
    }

    public static class Builder {

        private final VersionParams params = new VersionParams();

        public Builder setRequestUrl(String requestUrl) {
            params.requestUrl = requestUrl;
            return this;
        }

        public Builder setService(Class<? extends AVersionService> service) {
            params.service = service;
            return this;
        }

        public Builder setCustomDownloadActivityClass(Class<?> customDownloadActivityClass) {
            params.customDownloadActivityClass = customDownloadActivityClass;
            return this;
        }

        public Builder setSilentDownload(boolean silentDownload) {
            params.silentDownload = silentDownload;
            return this;
        }

        public VersionParams build() {
            return params;
        }
    }
}
