package util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Clase que permite el filtrado de archivos de un sufijo especifico
 *
 */
public class SuffixFileFilter extends FileFilter implements java.io.FileFilter 
{
    /**
     * Implementing both FileFilter types lets one object serve a JFileChooser and File.listFiles.
     */
    protected String description;
    protected String[] suffixes;

    /**
     * Obtiene el nombre sin sufijo -> zyx.java se convierte en zyx
     * @return nombre s/ sufijo
     * @param source nombre complete
     */
    public static String stripSuffix(String source) {
	// The suffix starts at the last dot. With no dot in the name, even where a folder has one,
	// the whole name is kept, so "readme" and "a.b/readme" give "readme".
	int dot = source.lastIndexOf('.');
	if (dot < 0 || dot < source.lastIndexOf(File.separatorChar) || dot < source.lastIndexOf('/')) dot = source.length();
	String nativeName = source.substring(source.lastIndexOf(File.separatorChar)+1, dot);
	if (File.separatorChar=='/') return nativeName;
	// Where the separator is '\', '/' is accepted too and the shorter result wins: "a/b.txt" gives
	// "b", "C:\music\song.mp3" gives "song".
	String slashName = source.substring(source.lastIndexOf('/')+1, dot);
	return (slashName.length()<nativeName.length() ? slashName : nativeName);
    }

    /**
     * Obtiene el nombre de un archivo sin su sufijo
     * @return nombre del archivo sin sufijo
     * Si no es un archivo --> retorna su nombre.
     * @param file
     */
    public static String stripSuffix (File file) {
	String name = file.getName();
	// Directories and other non-files keep their full name, dots included.
	if (!file.isFile()) return name;
	return stripSuffix(name);
    }

    public boolean acceptDirs = true;
    public boolean acceptHidden = false;

    /**
     * Crea un filtro
     * El filtro por defecto si no hay especificaciones, acepta cualquier archivo no oculto.
     */
    public SuffixFileFilter() { this("All Files", ""); } // Default is to accept all non hidden files and listable directories

    /**
     * Crea un filtro para 1 tipo de archivo
     * @param suffix sufijo
     */
    public SuffixFileFilter (String suffix) { this(null, suffix); }

    /**
     * Crea un filtro para varios tipos de archivo
     * @param suffixes vector de sufijos
     */
    public SuffixFileFilter (String[] suffixes) {
	this(null, suffixes);
    }

    /**
     * Crea un filtro para 1 tipo de archivo con una descripcion
     * @param description
     * @param suffix
     */
    public SuffixFileFilter (String description, String suffix) {
	this(description, new String[] {suffix});
    }

    /**
     * Crea un filtro para varios tipos de archivo con una descripcion comun.
     * @param description
     * @param suffixes
     */
    public SuffixFileFilter (String description, String[] suffixes) {
	this.description = description;
	this.suffixes = suffixes;
	// The given array is lowercased in place, and accept lowercases the name too, so matching
	// ignores case.
	for (int i=0; i<suffixes.length; i++) suffixes[i] = suffixes[i].toLowerCase();
    }

    /**
     * Verifica si un archivo puede ser mostrado de acuerdo al filtro.
     * @param file
     * @return true si lo acepta, false si no.
     */
    public boolean accept (File file) {
	// Rechaza ocultos y directorios si no estan permitidos.
	if ((!acceptHidden && file.isHidden()) || (!acceptDirs && file.isDirectory())) return false;

	// Los directorios restantes se aceptan.
	if (file.isDirectory()) return true;

	// Acepta archivos con los sufijos especificados.
	String name = file.getName().toLowerCase();
	// An empty suffix, as in the default filter, matches every file name.
	for (int i=0; i<suffixes.length; i++) if ( name.endsWith(suffixes[i]) ) return true;	
	return false; // No hace match con ningun sufijo
    }

    /**
     * Obtiene la descripcion del filtro propio.
     */
    public String getDescription () {
	StringBuffer buffer = new StringBuffer();
	// Encierra los sufijos entre parentesis si hay descripcion
	if (description != null) {
	    buffer.append(description);
	    buffer.append(" (");
	}
	// "Audio" with ".mp3" and ".ogg" gives "Audio (*.mp3, *.ogg)", and without a description
	// "*.mp3, *.ogg". The default filter shows "All Files (*)".
	for (int i=0; i<suffixes.length; i++) {
	    buffer.append("*"+suffixes[i]);
	    if (i<suffixes.length-1) buffer.append(", ");
	}

	if (description != null) buffer.append(")");
	return buffer.toString();
    }

    public String toString () { return getDescription(); }
}
