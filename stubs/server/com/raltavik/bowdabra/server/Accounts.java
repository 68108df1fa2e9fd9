/*
 * Part of the server stand-in (see StubServer): the shop's customer accounts, those of
 * stubdata/accounts.json and those registered since, and the paths that use them.
 */
package com.raltavik.bowdabra.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Accounts {
    public static class Account {
        public String customerId, email, password, firstName, lastName;
        public boolean vip;
    }

    private final List<Account> accounts = new ArrayList<>(Arrays.asList(new Gson().fromJson(StubServer.data("accounts"), Account[].class)));

    void register(StubServer server) {
        server.on(StubServer.API + "customer_account/forgotPassword", request -> {
            Account account = byEmail(request.required("email"));
            if (account == null) {
                throw new Refused(404, "No account for this email");
            }
            return Json.data(Json.map("customer", Json.map("email", account.email)));
        });
    }

    public synchronized Account byEmail(String email) {
        for (Account account : accounts) {
            if (account.email.equalsIgnoreCase(email.trim())) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byId(String customerId) {
        for (Account account : accounts) {
            if (account.customerId.equals(customerId)) {
                return account;
            }
        }
        return null;
    }

    /** Adds a new account; a taken email is refused. */
    public synchronized Account add(String email, String password, String firstName, String lastName) throws Refused {
        if (byEmail(email) != null) {
            throw new Refused(409, "An account with this email already exists");
        }
        Account account = new Account();
        account.customerId = String.valueOf(100 + accounts.size());
        account.email = email.trim();
        account.password = password;
        account.firstName = firstName;
        account.lastName = lastName;
        accounts.add(account);
        return account;
    }
}
