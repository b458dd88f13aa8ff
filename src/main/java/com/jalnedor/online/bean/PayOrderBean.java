package com.jalnedor.online.bean;

/**
 * Data of a PayBaseResponse; no field of it is read yet.
 */
public class PayOrderBean {
}
