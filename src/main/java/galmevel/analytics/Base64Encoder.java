package galmevel.analytics;

/**
 * Base64 Encoder <br/>
 * Example: <br/>
 * <b>Encode:</b>
 * 
 * Base64Encoder.encode("Hello World".getBytes());
 * 
 * Output : "SGVsbG8gV29ybGQ="
 */

public final class Base64Encoder 
{

    private static final String lineSeparator = 
        System.getProperty("line.separator");

    /**
     * Encoder Alphabet
     */
    private static char[] alphabet = new char[64];

    /**
     * Standard Base64 alphabet: indexes 0-25 are 'A'-'Z', 26-51 'a'-'z', 52-61 the digits, 62 '+'
     * and 63 '/'.
     */
    static
    {
        int i = 0;
        
        for(char c = 'A'; c <= 'Z'; c++) 
        {
            alphabet[i++] = c;    
        }

        for(char c = 'a'; c <= 'z'; c++)
        {
            alphabet[i++] = c;
        }
        
        for(char c = '0'; c <= '9'; c++)
        {
            alphabet[i++] = c;
        }

        alphabet[i++] = '+';
        alphabet[i++] = '/';
    }

    /**
     * Decoder Alphabet
     */
    private static byte[] decodeTable = new byte[128];     
    
    /**
     * Reverse lookup over ASCII. -1 marks characters outside the alphabet.
     */
    static
    {
        for(int j = 0; j < decodeTable.length; j++)
        {
            decodeTable[j] = -1;
        }

        for(int j = 0; j < alphabet.length; j++)
        {
            decodeTable[alphabet[j]] = (byte) j;
        }
    }
    

    /**
     * Encodes without line breaks, and the output length is always a multiple of four. buff must
     * not be null; an empty array gives an empty result. Example: 5 bytes give olen (20+2)/3 = 7
     * and outLimit (5+2)/3*4 = 8, so one '='.
     */
    public static char[] encode(byte[] buff)
    {
        // Raw Length
        int len      = buff.length;       
        
        // Raw Offset
        int off      = 0;
        
        // Output length without padding, and output length padded to blocks of four
        int olen     = (len * 4 + 2)/3;
        int outLimit = (len + 2)/3 * 4;        

        // Output 
        char[] out   = new char[outLimit]; 
        
        // Limit
        int end0 = off + len;
        
        int ip = off;
            
        // Out Offset
        int op = 0;
        
        // A missing second or third byte is read as zero, which matches Base64's zero-filling of
        // the last group.
        while (ip < end0)
        {
            // Consume 3 bytes at a time (24 Bits)
            
            // first                
            int i0 =  buff[ip++] & 0xFF;
            
            // second
            int i1 =  ip < end0 ?  buff[ip++] & 0xFF  : 0;
            
            // third
            int i2 =  ip < end0 ?  buff[ip++] & 0xFF  : 0;
    
            // 0x3F = 00111111
            int o0 =  i0 >>> 2;           
    
            // 0x30 = 00110000
            // 0x0F = 00001111
            int o1 = ((i0 &   3) << 4) |  (i1 >>> 4);
    
            // 0x3C = 00111100
            // 0x03 = 00000011
            int o2 = ((i1 & 0xF) << 2 ) | (i2 >>> 6);
            
            // 0x3F = 00111111
            int o3 = i2 &  0x3F;                  
    
            // Finally output the blocks
            out[op++] = alphabet[o0];
            out[op++] = alphabet[o1];
            // Positions at or past olen become '='. Example: 1 input byte gives olen 2, so
            // positions 2 and 3 are padded.
            out[op] = op < olen ? alphabet[o2] : '=';
            op++;
            out[op] = op < olen ? alphabet[o3] : '=';
            op++;
        }
        
        return out;
    }

}
