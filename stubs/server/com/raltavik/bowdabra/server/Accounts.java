/*
 * Part of the server stand-in (see StubServer): the shop's customer accounts, those of
 * stubdata/accounts.json and those registered since, and the paths that use them: register, log
 * in by password or by a social account, the profile with its VIP role, forgotten passwords, and
 * the sign-ups saved on cydec (the shop's mailing list).
 */
package com.raltavik.bowdabra.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {
    public static class Account {
        public String customerId, email, password, firstName, lastName;
        public boolean vip;
    }

    private final List<Account> accounts = new ArrayList<>(Arrays.asList(new Gson().fromJson(StubServer.data("accounts"), Account[].class)));
    /** The sign-ups saved on cydec: email and vip as sent. */
    public final List<Map<String, Object>> cydec = new ArrayList<>();

    void register(StubServer server) {
        // A taken email is answered with the "error" status and the reason, as the app reads it.
        server.on(StubServer.API + "customer_account/register", request -> {
            try {
                return loggedIn(add(request.required("email"), request.required("password"), request.required("firstname"), request.required("lastname")));
            } catch (Refused refused) {
                if (refused.status != 409) {
                    throw refused;
                }
                return Json.data(Json.map("status", "error", "message", refused.getMessage()));
            }
        });
        server.on(StubServer.API + "customer_account/login", request -> {
            Account account = byEmail(request.required("email"));
            if (account == null || account.password == null || !account.password.equals(request.required("password"))) {
                return Json.data(Json.map("status", "error", "message", "Invalid email or password"));
            }
            return loggedIn(account);
        });
        // An account made here has no password: it logs in only through its social account.
        server.on(StubServer.API + "customer_account/social_login", request -> {
            Account account = byEmail(request.required("email"));
            return loggedIn(account != null ? account : add(request.required("email"), null, request.field("firstname"), request.field("lastname")));
        });
        server.on(StubServer.API + "customer_account/fetch_userprofile", request -> {
            Account account = byId(request.required("user-id"));
            if (account == null) {
                throw new Refused(404, "No such user");
            }
            return Json.data(Json.map("customer", Json.map("roles", roles(account))));
        });
        server.on(StubServer.API + "user-save-on-cydec", request -> {
            cydec.add(Json.map("email", request.required("email"), "vip", request.field("vip")));
            return Json.data(Json.map("status", "200Ok"));
        });
        server.on(StubServer.API + "customer_account/forgotPassword", request -> {
            Account account = byEmail(request.required("email"));
            if (account == null) {
                throw new Refused(404, "No account for this email");
            }
            return Json.data(Json.map("customer", Json.map("email", account.email)));
        });
    }

    private static Map<String, Object> roles(Account account) {
        return Json.map("vip_free_member", String.valueOf(account.vip));
    }

    /** The login answer: the customer with a new session hash. */
    private static Map<String, Object> loggedIn(Account account) {
        return Json.data(Json.map("status", "200Ok", "customer", Json.map("hash", UUID.randomUUID().toString(),
                "customer_email", account.email, "customer_id", account.customerId, "first_name", account.firstName,
                "last_name", account.lastName, "user_name", account.firstName + " " + account.lastName, "roles", roles(account))));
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
