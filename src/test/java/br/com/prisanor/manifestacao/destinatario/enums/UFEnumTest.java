/*
 * Checks UFEnum.fromSigla: letter case is ignored, an unknown code gives null, and SP's codigoIbge
 * is "35".
 */
package br.com.prisanor.manifestacao.destinatario.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UFEnumTest {

	@Test
	public void siglaEmQualquerCaixaECodigoIbge() {
		assertEquals("35", UFEnum.fromSigla("sp").codigoIbge());
		assertEquals(UFEnum.RS, UFEnum.fromSigla("Rs"));
		assertNull(UFEnum.fromSigla("XX"));
	}

}
