/*
 * Console menu that reads one integer from standard input and dispatches to a TestService method:
 * 1 runs fundTransfer and 2 runs accountEnquiry.
 */
package com.dorvenex.uniobank.rest.service.test;

import java.util.Scanner;

public class TestMain 
{
	public static void main(String[] args) 
	{
		System.out.println("############### MAIN PROGRAM START ######################");
		myTestRun();
		System.out.println("############### MAIN PROGRAM END ######################");
	}
	
	public static void myTestRun()
	{
		System.out.println("########################################### Services Start ######################################################");
		System.out.println("1. Fund Transfer ");
		System.out.println("2. Account Enquiry ");
		System.out.println("########################################### Services End   ######################################################");
		System.out.println("Enter Value For Test :");
		Scanner sc = new Scanner(System.in);
		// Blocks until a token is entered. Non-integer input throws InputMismatchException, which
		// nothing catches, so the end banner is skipped.
		int no = sc.nextInt();
		// There is no default case, so any number other than 1 or 2 does nothing and main prints
		// the end banner.
		switch (no) 
		{
			case 1:
			{
				//Fund Transfer
				new TestService().fundTransfer();
				break;
			}
				
			case 2:
			{
				new TestService().accountEnquiry();
				break;
			}
			
		}
	}// myTestRun() method end
}
