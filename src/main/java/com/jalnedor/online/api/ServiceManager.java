/*
 * Hands out one lazily built Retrofit service per API interface, all created through
 * HttpClientManager against one shared base URL. The singleton is built on the first getInstance
 * call. setBaseUrl has to run before the first call to any service getter, because each service is
 * created once and then cached.
 */
package com.jalnedor.online.api;

import com.gy.library.net.HttpClientManager;

public class ServiceManager {
    private static volatile ServiceManager instance;

    private ApiService apiService;
    private CourseApi courseApi;
    private InvoiceApi invoiceApi;
    private MemberApi memberApi;
    private MessageApi messageApi;
    private PayApi payApi;
    private ShareApi shareApi;

    private String baseUrl;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance. The lock keeps two threads from both constructing one.
     */
    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    private ServiceManager() {
    }

    /**
     * Builds the service on the first call with the baseUrl current at that moment and caches it.
     * Later calls return the cached object and never call createService again, and every other
     * getter follows the same pattern.
     */
    public ApiService getApiService() {
        if (apiService == null) {
            apiService = HttpClientManager.getInstance().createService(baseUrl, ApiService.class);
        }
        return apiService;
    }

    public CourseApi getCourseApi() {
        if (courseApi == null) {
            courseApi = HttpClientManager.getInstance().createService(baseUrl, CourseApi.class);
        }
        return courseApi;
    }

    public InvoiceApi getInvoiceApi() {
        if (invoiceApi == null) {
            invoiceApi = HttpClientManager.getInstance().createService(baseUrl, InvoiceApi.class);
        }
        return invoiceApi;
    }

    public MessageApi getMessageApi() {
        if (messageApi == null) {
            messageApi = HttpClientManager.getInstance().createService(baseUrl, MessageApi.class);
        }
        return messageApi;
    }

    public MemberApi getMemberApi() {
        if (memberApi == null) {
            memberApi = HttpClientManager.getInstance().createService(baseUrl, MemberApi.class);
        }
        return memberApi;
    }

    public PayApi getPayApi() {
        if (payApi == null) {
            payApi = HttpClientManager.getInstance().createService(baseUrl, PayApi.class);
        }
        return payApi;
    }

    public ShareApi getShareApi() {
        if (shareApi == null) {
            shareApi = HttpClientManager.getInstance().createService(baseUrl, ShareApi.class);
        }
        return shareApi;
    }

    /**
     * Only affects services not built yet, since each getter reuses its cached service once it
     * exists.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
