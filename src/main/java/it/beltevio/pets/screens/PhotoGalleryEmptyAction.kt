/*
 * Action that does nothing when invoked; one shared object instance.
 */
package it.beltevio.pets.screens

internal object PhotoGalleryEmptyAction : Function0<Unit> {
    override fun invoke() {
    }

}
