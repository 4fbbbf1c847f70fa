package com.jalvetix.smeclient.control;

/**
 * The process-wide state: the login user and company, the travel mode, the application (出差申请) context and the
 * search and booking state handed between screens. All members are static.
 */
public class SmeCache {

	// ---- session, company, mode (core) ----

	// ---- common pickers, travellers, employees ----

	// ---- flight ----

	// ---- hotel ----

	// ---- train ----

	// ---- orders, payment, approvals ----

	// ---- applications, budgets, claims ----

	// ---- taxi ----
}
