/*
 * Stand-in for TextUtil of the novelty2 commons library, which no registry serves: only the two
 * members this library calls, written from how it calls them.
 */
package br.com.projetusinformatica.novelty2.commons.utility;

public class TextUtil {

	private TextUtil() {}

	public static boolean isEmpty(String valor) {
		return valor == null || valor.isEmpty();
	}

	/** O valor alinhado à direita em tamanho caracteres, completado à esquerda com c. */
	public static String completeRight(String valor, char c, int tamanho) {
		StringBuilder sb = new StringBuilder(isEmpty(valor) ? "" : valor);
		while (sb.length() < tamanho) {
			sb.insert(0, c);
		}
		return sb.toString();
	}

}
