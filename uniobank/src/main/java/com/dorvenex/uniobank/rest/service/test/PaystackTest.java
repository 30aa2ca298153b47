package com.dorvenex.uniobank.rest.service.test;

import com.dorvenex.uniobank.service.core.call.PaystackServiceManager;

public class PaystackTest
{
    /**
     * Runs the Paystack inbound transfer driver of PaystackServiceManager.
     */
    public static void main(String[] args) 
    {
        PaystackServiceManager.iniFundTransferTest();
    }
}
