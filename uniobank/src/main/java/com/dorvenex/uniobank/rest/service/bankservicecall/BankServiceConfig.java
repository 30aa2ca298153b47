package com.dorvenex.uniobank.rest.service.bankservicecall;

/**
 * Marks the bank service callers; the service URLs themselves live in configs/bankserviceconfig.
 */
public interface BankServiceConfig {

}
