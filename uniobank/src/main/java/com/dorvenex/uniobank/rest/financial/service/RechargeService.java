/*
 * Declares a class in the financial service package that has no members.
 */
package com.dorvenex.uniobank.rest.financial.service;

public class RechargeService {

}
