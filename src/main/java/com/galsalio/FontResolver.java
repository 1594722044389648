package com.galsalio;

/**
 * Handles the conversion of font family strings to FontFamily objects.
 */
public interface FontResolver {

    /**
     * @return the default FontFamily for your application
     */
    FontFamily getDefaultFont();

    /**
     * @return the monospace FontFamily
     */
    FontFamily getMonoSpaceFont();

    /**
     * @return the sans serif FontFamily
     */
    FontFamily getSansSerifFont();

    /**
     * @return the serif FontFamily
     */
    FontFamily getSerifFont();

    /**
     * Resolves a named font family.
     *
     * @param fontFamily will typically be one of sans-serif, serif or monospace
     * @return The resulting FontFamily
     */
    FontFamily getFont(String fontFamily);
}
