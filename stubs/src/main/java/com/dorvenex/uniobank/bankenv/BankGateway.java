package com.dorvenex.uniobank.bankenv;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the bank's API gateway (OAuth, accounts and postings, NIP, Quickteller and
 * Clickatell), its fraud service and its hardware-token service, on one HTTP port. It works from
 * the data files in bankenv/ and keeps its state in memory: balances move with each posting,
 * postings are kept by payment reference and can be reversed once, and the answer codes are the
 * bank's (see configs/errormsg.properties): 25 unknown account, 51 insufficient funds, 26
 * duplicate reference, 13 invalid amount, 12 unbalanced batch, 07 unknown NIP session, 58/59
 * nothing to reverse / already reversed, 91 unknown biller, 56 invalid customer id. Clickatell
 * answers carry responseCode "0000", or "20" followed by the bank code.
 */
public class BankGateway {

	static final String OWN_BANK = "999032";

	static class Account {
		String number, name, branch, type, bank, email, bvn, kyc;
		BigDecimal balance;
	}

	private static final Map<String, Account> accounts = new HashMap<String, Account>();
	private static final Map<String, List<Object[]>> postings = new HashMap<String, List<Object[]>>();
	private static final Set<String> reversed = new HashSet<String>();
	private static final Map<String, Long> tokens = new HashMap<String, Long>();
	private static final Set<String> nipSessions = new HashSet<String>();
	private static final Map<String, String> nameEnquiries = new HashMap<String, String>();
	private static final Map<String, String[]> billers = new HashMap<String, String[]>();
	private static final Map<String, String[]> products = new LinkedHashMap<String, String[]>();
	private static final AtomicLong counter = new AtomicLong();

	static void start(int port) throws Exception {
		for (String[] row : rows("accounts.csv")) {
			Account account = new Account();
			account.number = row[0];
			account.name = row[1];
			account.branch = row[2];
			account.type = row[3];
			account.bank = row[4];
			account.balance = new BigDecimal(row[5]);
			account.email = row.length > 6 ? row[6] : "";
			account.bvn = row.length > 7 ? row[7] : "";
			account.kyc = row.length > 8 ? row[8] : "";
			accounts.put(account.bank + ":" + account.number, account);
		}
		for (String[] row : rows("billers.csv")) {
			billers.put(row[0], row);
		}
		for (String[] row : rows("products.csv")) {
			products.put(row[0], row);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", BankGateway::handle);
		server.start();
	}

	private static List<String[]> rows(String file) throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(BankGateway.class.getResourceAsStream("/bankenv/" + file), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.isBlank() && !line.startsWith("#")) {
					rows.add(line.split(",", -1));
				}
			}
		}
		return rows;
	}

	private static synchronized void handle(HttpExchange exchange) {
		int status = 200;
		JSONObject answer;
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject request = body.isBlank() ? new JSONObject() : new JSONObject(body);
			if (path.equals("/oauth/token")) {
				answer = oauth(query);
				status = answer.has("access_token") ? 200 : 401;
			} else if (path.equals("/fraud/check")) {
				answer = fraud(request);
			} else if (path.equals("/token/validate")) {
				String expected = BankEnvironment.setting("token." + request.optString("username"));
				answer = expected != null && expected.equals(request.optString("token")) ? bank("00", "Token accepted") : bank("T1", "Invalid token");
			} else if (!path.startsWith("/gateway/")) {
				status = 404;
				answer = new JSONObject().put("error", "not_found");
			} else if (!validToken(query.get("access_token"))) {
				status = 401;
				answer = new JSONObject().put("error", "invalid_token").put("error_description", "Invalid access token: " + query.get("access_token"));
			} else {
				answer = gateway(path.substring("/gateway".length()), request);
			}
		} catch (Exception e) {
			status = 400;
			answer = new JSONObject().put("code", "12").put("message", "Bad request: " + e.getMessage());
		}
		try {
			byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static JSONObject oauth(Map<String, String> query) {
		if (query.getOrDefault("client_id", "").isEmpty() || query.getOrDefault("client_secret", "").isEmpty()) {
			return new JSONObject().put("error", "invalid_client").put("error_description", "Client credentials are required");
		}
		String token = UUID.randomUUID().toString();
		long seconds = Long.parseLong(BankEnvironment.setting("token.seconds"));
		tokens.put(token, System.currentTimeMillis() + seconds * 1000);
		return new JSONObject().put("access_token", token).put("token_type", "bearer").put("expires_in", seconds);
	}

	private static boolean validToken(String token) {
		Long expiry = token == null ? null : tokens.get(token);
		return expiry != null && expiry > System.currentTimeMillis();
	}

	private static JSONObject fraud(JSONObject request) {
		JSONObject transaction = request.optJSONObject("transaction", new JSONObject());
		BigDecimal amount = BigDecimal.ZERO;
		if (transaction.has("batchItems")) {
			for (Object item : transaction.getJSONArray("batchItems")) {
				JSONObject leg = (JSONObject) item;
				amount = "D".equals(leg.optString("crDrFlag")) && !leg.optBoolean("feeOrCharges") ? amount.add(amount(leg.opt("amount"))) : amount;
			}
		} else {
			amount = amount(transaction.opt("amount"));
		}
		if (amount.compareTo(new BigDecimal(BankEnvironment.setting("fraud.max.amount"))) > 0) {
			return new JSONObject().put("action", "Fail").put("rule", "AMOUNT_OVER_LIMIT");
		}
		return new JSONObject().put("action", "Pass");
	}

	private static JSONObject gateway(String service, JSONObject request) {
		switch (service) {
		case "/account/enquiry": {
			Account account = accounts.get(OWN_BANK + ":" + request.optString("accountNumber"));
			if (account == null) {
				return bank("25", "Account not found");
			}
			return bank("00", "Successful").put("accountNumber", account.number).put("accountName", account.name)
					.put("accountBranchCode", account.branch).put("accountType", account.type).put("customerEmail", account.email.isEmpty() ? null : account.email)
					.put("availableBalance", account.balance.toPlainString());
		}
		case "/transfer":
			return single(request, request.optString("creditAccountBankCode", OWN_BANK));
		case "/transfer/batch": {
			List<Object[]> legs = new ArrayList<Object[]>();
			BigDecimal net = BigDecimal.ZERO;
			for (Object item : request.optJSONArray("batchItems", new JSONArray())) {
				JSONObject leg = (JSONObject) item;
				BigDecimal amount = amount(leg.opt("amount"));
				if (amount.signum() < 0) {
					return bank("13", "Invalid amount");
				}
				amount = "D".equals(leg.optString("crDrFlag")) ? amount.negate() : amount;
				net = net.add(amount);
				legs.add(new Object[] { OWN_BANK + ":" + leg.optString("accountNumber"), amount });
			}
			if (legs.isEmpty() || net.signum() != 0) {
				return bank("12", "Debits and credits do not balance");
			}
			return post(request.optString("paymentReference"), legs);
		}
		case "/postings/reversal":
			return reverse(request.optString("paymentReference"));
		case "/nip/session": {
			String reference = OWN_BANK + request.optString("destinationBankCode") + String.format("%016d", System.currentTimeMillis() * 1000 + counter.incrementAndGet() % 1000);
			nipSessions.add(reference);
			return bank("00", "Successful").put("reference", reference);
		}
		case "/nip/enquiry": {
			String key = request.optString("destinationBankCode") + ":" + request.optString("accountNumber");
			Account account = accounts.get(key);
			if (account == null) {
				return bank("25", "Account not found");
			}
			String sessionId = "NE" + OWN_BANK + String.format("%016d", System.currentTimeMillis() * 1000 + counter.incrementAndGet() % 1000);
			nameEnquiries.put(sessionId, key);
			return bank("00", "Successful").put("accountNumber", account.number).put("accountName", account.name)
					.put("bankVerificationNumber", account.bvn).put("kycLevel", account.kyc).put("sessionId", sessionId);
		}
		case "/nip/transfer": {
			String key = request.optString("creditAccountBankCode") + ":" + request.optString("creditAccountNumber");
			if (!nipSessions.contains(request.optString("ftSessionId")) || !key.equals(nameEnquiries.get(request.optString("nameEnquirySessionId")))) {
				return bank("07", "Unknown NIP or name enquiry session");
			}
			return single(request, request.optString("creditAccountBankCode"));
		}
		case "/quickteller/payment": {
			String[] biller = billers.get(request.optString("paymentCode"));
			if (biller == null) {
				return bank("91", "Biller not found");
			}
			return transfer(request.optString("paymentReference"), OWN_BANK + ":" + request.optString("debitAccountNumber"), OWN_BANK + ":" + biller[2],
					amount(request.opt("amount"))).put("billerName", biller[1]);
		}
		case "/quickteller/customer": {
			String[] biller = billers.get(request.optString("paymentCode"));
			if (biller == null) {
				return bank("91", "Biller not found");
			}
			if (!request.optString("customerId").matches(biller[3])) {
				return bank("56", "Invalid customer id");
			}
			return bank("00", "Successful").put("customerId", request.optString("customerId")).put("billerName", biller[1]);
		}
		default:
			return service.startsWith("/clickatell/") ? clickatell(service.substring("/clickatell".length()), request) : bank("12", "Unknown service");
		}
	}

	private static JSONObject clickatell(String service, JSONObject request) {
		if (service.equals("/products") || service.equals("/products/type")) {
			JSONArray list = new JSONArray();
			for (String[] product : products.values()) {
				if (service.equals("/products") || product[1].equals(request.optString("productTypeId"))) {
					list.put(product(product));
				}
			}
			return list.isEmpty() ? clickatell("2025", "No products found") : clickatell("0000", "Success").put("products", list);
		}
		String[] product = products.get(request.optString("productId"));
		if (product == null) {
			return clickatell("2025", "Product not found");
		}
		if (service.equals("/product")) {
			return clickatell("0000", "Success").put("product", product(product));
		}
		BigDecimal amount = amount(request.opt("purchaseAmount"));
		if (amount.compareTo(new BigDecimal(product[3])) < 0 || amount.compareTo(new BigDecimal(product[4])) > 0) {
			return clickatell("2013", "Amount outside the product's range");
		}
		BigDecimal fee = new BigDecimal(product[5]);
		if (service.equals("/terms")) {
			return clickatell("0000", "Success").put("productId", product[0]).put("purchaseAmount", amount.toPlainString())
					.put("feeAmount", fee.toPlainString()).put("totalAmount", amount.add(fee).toPlainString())
					.put("minAmount", product[3]).put("maxAmount", product[4]);
		}
		JSONObject posted = transfer(request.optString("clientTxnRef"), OWN_BANK + ":" + request.optString("sourceIdentifier"), OWN_BANK + ":250990104", amount.add(fee));
		if (!"00".equals(posted.getString("code"))) {
			return clickatell("20" + posted.getString("code"), posted.getString("message"));
		}
		return clickatell("0000", "Success").put("reserveId", "CT" + counter.incrementAndGet()).put("clientTxnRef", request.optString("clientTxnRef"))
				.put("targetIdentifier", request.optString("targetIdentifier")).put("feeAmount", fee.toPlainString());
	}

	private static JSONObject product(String[] product) {
		return new JSONObject().put("productId", product[0]).put("productTypeId", product[1]).put("name", product[2])
				.put("minAmount", product[3]).put("maxAmount", product[4]).put("feeAmount", product[5]);
	}

	private static JSONObject single(JSONObject request, String creditBank) {
		return transfer(request.optString("paymentReference"), OWN_BANK + ":" + request.optString("debitAccountNumber"),
				creditBank + ":" + request.optString("creditAccountNumber"), amount(request.opt("amount")));
	}

	private static JSONObject transfer(String reference, String debit, String credit, BigDecimal amount) {
		if (amount.signum() <= 0) {
			return bank("13", "Invalid amount");
		}
		List<Object[]> legs = new ArrayList<Object[]>();
		legs.add(new Object[] { debit, amount.negate() });
		legs.add(new Object[] { credit, amount });
		return post(reference, legs);
	}

	/** Applies all legs or none: each account must exist and a CASA may not go below zero. */
	private static JSONObject post(String reference, List<Object[]> legs) {
		if (reference.isEmpty() || postings.containsKey(reference)) {
			return bank("26", "Duplicate payment reference");
		}
		Map<String, BigDecimal> net = new HashMap<String, BigDecimal>();
		for (Object[] leg : legs) {
			if (!accounts.containsKey(leg[0])) {
				return bank("25", "Account not found: " + leg[0]);
			}
			net.merge((String) leg[0], (BigDecimal) leg[1], BigDecimal::add);
		}
		for (Map.Entry<String, BigDecimal> entry : net.entrySet()) {
			Account account = accounts.get(entry.getKey());
			if ("CASA".equals(account.type) && account.balance.add(entry.getValue()).signum() < 0) {
				return bank("51", "Insufficient funds");
			}
		}
		net.forEach((key, change) -> accounts.get(key).balance = accounts.get(key).balance.add(change));
		postings.put(reference, legs);
		return bank("00", "Successful").put("paymentReference", reference).put("transactionId", "T" + counter.incrementAndGet());
	}

	private static JSONObject reverse(String reference) {
		List<Object[]> legs = postings.get(reference);
		if (legs == null) {
			return bank("58", "No posting with this reference");
		}
		if (!reversed.add(reference)) {
			return bank("59", "Already reversed");
		}
		for (Object[] leg : legs) {
			Account account = accounts.get(leg[0]);
			account.balance = account.balance.subtract((BigDecimal) leg[1]);
		}
		return bank("00", "Successful").put("paymentReference", reference);
	}

	private static BigDecimal amount(Object value) {
		try {
			return new BigDecimal(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ONE.negate();
		}
	}

	private static JSONObject bank(String code, String message) {
		return new JSONObject().put("code", code).put("message", message);
	}

	private static JSONObject clickatell(String code, String message) {
		return new JSONObject().put("responseCode", code).put("responseMessage", message);
	}
}
