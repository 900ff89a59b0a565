/*
 * Three authentication states: still checking, logged in, logged out.
 */
package it.beltevio.pets.screens

enum class AuthState { LOADING, LOGGEDIN, LOGGEDOUT }
