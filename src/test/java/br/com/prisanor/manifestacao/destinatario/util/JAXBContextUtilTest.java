/*
 * Exercises JAXBContextUtil in both directions. parseResultToObj must turn reply XML into the
 * matching model class, and toXML must write model objects with their fixed element order.
 */
package br.com.prisanor.manifestacao.destinatario.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import br.com.prisanor.manifestacao.destinatario.ws.model.DistDFeInt;
import br.com.prisanor.manifestacao.destinatario.ws.model.ObjectFactory;
import br.com.prisanor.manifestacao.destinatario.ws.model.RetDistDFeInt;
import br.com.prisanor.manifestacao.destinatario.ws.model.TConsNFeDest;
import br.com.prisanor.manifestacao.destinatario.ws.model.TDownloadNFe;
import br.com.prisanor.manifestacao.destinatario.ws.model.TEnvEvento;
import br.com.prisanor.manifestacao.destinatario.ws.model.TNfeProc;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetConsNFeDest;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetDownloadNFe;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetEnvEvento;

import org.junit.Test;

public class JAXBContextUtilTest {

	/**
	 * toXML writes this default namespace on the root element, and the XML read in by these tests
	 * carries it too.
	 */
	private static final String NFE = "xmlns=\"http://www.portalfiscal.inf.br/nfe\"";

	@Test
	public void leRetDistDFeIntComDocZip() throws Exception {
		// The input holds tpAmb, which RetDistDFeInt has no field for, so this test also shows
		// that such elements are skipped.
		RetDistDFeInt ret = JAXBContextUtil.parseResultToObj("<retDistDFeInt " + NFE + " versao=\"1.01\"><tpAmb>2</tpAmb><cStat>138</cStat>"
				+ "<xMotivo>Documento localizado</xMotivo><ultNSU>000000000000007</ultNSU><maxNSU>000000000000009</maxNSU><loteDistDFeInt>"
				+ "<docZip NSU=\"000000000000007\" schema=\"procNFe_v4.00.xsd\">SDRzSUFBQUFB</docZip></loteDistDFeInt></retDistDFeInt>");
		assertEquals("138", ret.getCStat());
		assertEquals("000000000000009", ret.getMaxNSU());
		RetDistDFeInt.LoteDistDFeInt.DocZip docZip = ret.getLoteDistDFeInt().getDocZip().get(0);
		assertEquals("000000000000007", docZip.getNSU());
		// The docZip text is base64, and getValue returns the decoded bytes, compared here with
		// the text they decode to.
		assertArrayEquals("H4sIAAAAA".getBytes(), docZip.getValue());
	}

	@Test
	public void escreveDistDFeIntNaOrdemDoSchema() throws Exception {
		// The setters below run in a different order from the output. The expected string lists
		// tpAmb, cUFAutor, CNPJ and then consChNFe, with versao written before xmlns.
		DistDFeInt distDFeInt = new ObjectFactory().createDistDFeInt();
		DistDFeInt.ConsChNFe consChNFe = new ObjectFactory().createDistDFeIntConsChNFe();
		consChNFe.setChNFe("35261144455566600024550010000001011123456788");
		distDFeInt.setConsChNFe(consChNFe);
		distDFeInt.setCNPJ("11222333000181");
		distDFeInt.setCUFAutor("35");
		distDFeInt.setTpAmb("2");
		distDFeInt.setVersao("1.01");
		assertEquals("<distDFeInt versao=\"1.01\" " + NFE + "><tpAmb>2</tpAmb><cUFAutor>35</cUFAutor><CNPJ>11222333000181</CNPJ>"
				+ "<consChNFe><chNFe>35261144455566600024550010000001011123456788</chNFe></consChNFe></distDFeInt>", JAXBContextUtil.toXML(distDFeInt));
	}

	@Test
	public void cadaRaizEscritaELidaDeVolta() throws Exception {
		Object[] raizes = { new TEnvEvento(), new TRetEnvEvento(), new TConsNFeDest(), new TRetConsNFeDest(), new TDownloadNFe(),
				new TRetDownloadNFe(), new TNfeProc(), new DistDFeInt(), new RetDistDFeInt() };
		for (Object raiz : raizes) {
			// Each root type is written empty and read back, so parseResultToObj must choose the
			// same class from the root element alone.
			assertEquals(raiz.getClass(), JAXBContextUtil.parseResultToObj(JAXBContextUtil.toXML(raiz)).getClass());
		}
	}

}
