package com.jalnedor.online.api;

import com.gy.library.net.HttpClientManager;

/**
 * Lazily created Retrofit services that all use the same baseUrl.
 */
public class ServiceManager {
    private static volatile ServiceManager instance;

    private ApiService apiService;
    private CourseApi userService;
    private InvoiceApi payService;
    private MemberApi accountService;
    private MessageApi orderService;
    private PayApi fileService;
    private ShareApi configService;

    private String baseUrl;

    /**
     * Double-checked locking; instance is volatile, so other threads never see a half-built
     * object.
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
     * Services are cached on first use without locking, and only this singleton is thread-guarded.
     */
    public ApiService getApiService() {
        if (apiService == null) {
            apiService = HttpClientManager.getInstance().createService(baseUrl, ApiService.class);
        }
        return apiService;
    }

    public CourseApi getUserService() {
        if (userService == null) {
            userService = HttpClientManager.getInstance().createService(baseUrl, CourseApi.class);
        }
        return userService;
    }

    public InvoiceApi getPayService() {
        if (payService == null) {
            payService = HttpClientManager.getInstance().createService(baseUrl, InvoiceApi.class);
        }
        return payService;
    }

    public MessageApi getOrderService() {
        if (orderService == null) {
            orderService = HttpClientManager.getInstance().createService(baseUrl, MessageApi.class);
        }
        return orderService;
    }

    public MemberApi getAccountService() {
        if (accountService == null) {
            accountService = HttpClientManager.getInstance().createService(baseUrl, MemberApi.class);
        }
        return accountService;
    }

    public PayApi getFileService() {
        if (fileService == null) {
            fileService = HttpClientManager.getInstance().createService(baseUrl, PayApi.class);
        }
        return fileService;
    }

    public ShareApi getShareApi() {
        if (configService == null) {
            configService = HttpClientManager.getInstance().createService(baseUrl, ShareApi.class);
        }
        return configService;
    }

    /**
     * A service that was already built keeps the old base URL; call setBaseUrl before any getter.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
