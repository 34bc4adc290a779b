/*
 * SM2 signing on the sm2p256v1 curve through Bouncy Castle. The curve is looked up once at class
 * initialisation, and key generation, signing and signature decoding all use the same
 * DOMAIN_PARAMS. A private key from generateKeyPairParameter feeds sign, whose DER output
 * decodeDERSM2Sign turns into fixed-width bytes.
 */
package link.here.btprotocol.utils.sm2;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 国密 SM2（sm2p256v1 曲线）签名与密钥生成
 */
public class SM2Util {

    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");

    public static final ECDomainParameters DOMAIN_PARAMS = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    /**
     * 用私钥和用户 ID 对数据签名，返回 DER 编码的签名
     */
    public static byte[] sign(ECPrivateKeyParameters priKey, byte[] withId, byte[] data) throws CryptoException {
        SM2Signer signer = new SM2Signer();
        // ParametersWithID mixes the user ID into the SM2 digest, so a verifier must use the same
        // ID bytes or the signature does not verify.
        signer.init(true, new ParametersWithID(priKey, withId));
        signer.update(data, 0, data.length);
        return signer.generateSignature();
    }

    /**
     * DER 编码的签名转为 r‖s（各 32 字节）
     */
    public static byte[] decodeDERSM2Sign(byte[] derSign) throws IOException {
        BigInteger[] rs = StandardDSAEncoding.INSTANCE.decode(DOMAIN_PARAMS.getN(), derSign);
        // PlainDSAEncoding pads each integer to the byte length of the curve order n, 32 here, so
        // r and s keep fixed positions even when a value has leading zero bytes; the result is 64
        // bytes.
        return PlainDSAEncoding.INSTANCE.encode(DOMAIN_PARAMS.getN(), rs[0], rs[1]);
    }

    public static AsymmetricCipherKeyPair generateKeyPairParameter() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        // A new SecureRandom per call supplies the random private scalar.
        generator.init(new ECKeyGenerationParameters(DOMAIN_PARAMS, new SecureRandom()));
        return generator.generateKeyPair();
    }
}
