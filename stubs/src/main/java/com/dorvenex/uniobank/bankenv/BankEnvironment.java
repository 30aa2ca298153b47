package com.dorvenex.uniobank.bankenv;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import org.h2.tools.Server;

/**
 * Stand-in for the bank environment the channel services run against, which cannot be had here:
 * the bank's Oracle database (an H2 TCP server in Oracle mode on localhost, holding the schema
 * from configs/schema.sql on the classpath and the seed in bankenv/seed.sql) and, on one HTTP
 * port, the bank's API gateway, fraud service and hardware-token service (BankGateway). All state
 * is in memory and starts afresh with the process. Settings: bankenv/bankenv.properties; a system
 * property of the same name overrides one.
 */
public class BankEnvironment {

	private static Connection holder;

	public static void main(String[] args) throws Exception {
		startOnce();
		System.out.println("Bank environment up: database jdbc:h2:tcp://localhost:" + setting("db.port")
				+ "/mem:uniobank, services http://localhost:" + setting("http.port") + " (Ctrl-C stops it)");
		Thread.currentThread().join();
	}

	/** Starts the database and the services once per JVM; later calls do nothing. */
	public static synchronized void startOnce() throws Exception {
		if (holder != null) {
			return;
		}
		Server.createTcpServer("-tcpPort", setting("db.port")).start();
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:uniobank;MODE=Oracle;DB_CLOSE_DELAY=-1", "uniobank", "uniobank");
		try (Statement statement = connection.createStatement()) {
			statement.execute("RUNSCRIPT FROM 'classpath:configs/schema.sql'");
			statement.execute("RUNSCRIPT FROM 'classpath:bankenv/seed.sql'");
		}
		BankGateway.start(Integer.parseInt(setting("http.port")));
		holder = connection;
	}

	static String setting(String name) {
		try (InputStream in = BankEnvironment.class.getResourceAsStream("/bankenv/bankenv.properties")) {
			Properties properties = new Properties();
			properties.load(in);
			return System.getProperty(name, properties.getProperty(name));
		} catch (Exception e) {
			throw new IllegalStateException("bankenv.properties: " + name, e);
		}
	}
}
