package com.dorvenex.uniobank.rest.service.test;

public class PaystackTest
{
    /**
     * The body is empty, so running this class does nothing.
     */
    public static void main(String[] args) 
    {
    }
}
