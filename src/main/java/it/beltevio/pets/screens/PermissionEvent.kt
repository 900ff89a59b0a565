/*
 * Two fixed events report that a permission was granted or revoked.
 */
package it.beltevio.pets.screens

sealed interface PermissionEvent {
    object Granted : PermissionEvent
    object Revoked : PermissionEvent
}
